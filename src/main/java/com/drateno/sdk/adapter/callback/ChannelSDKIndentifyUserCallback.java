/*
 * Carries a channel's real-name check back to the SDK, with the player's age in IndentifyUserInfo.
 */
package com.drateno.sdk.adapter.callback;

public interface ChannelSDKIndentifyUserCallback {

    /**
     * status 1 and realName 1 for a verified user; 0, 0 otherwise.
     */
    void onResult(int status, int realName, IndentifyUserInfo info);

    /**
     * The no-argument constructor leaves age at 0.
     */
    class IndentifyUserInfo {
        private int age;

        public IndentifyUserInfo() {
        }

        public IndentifyUserInfo(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }
    }
}
