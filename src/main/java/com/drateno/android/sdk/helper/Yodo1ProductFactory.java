/*
 * Parses yodo1_payinfo.xml from the assets into two maps keyed by productId, in file order. One
 * map holds the raw elements, for attributes outside ProductData such as fid plus the channel
 * code. The other holds the ProductData objects. Every access is synchronized on the singleton.
 * Reads hand out deep copies made by serialization, so callers can fill order fields without
 * touching the stored product. After init, a stored product changes only through
 * updataProductData.
 */
package com.drateno.android.sdk.helper;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The products of assets/yodo1_payinfo.xml: one product element each, its attributes the fields
 * of ProductData, plus fid + channel code for the channel's own product id.
 */
public class Yodo1ProductFactory {
    private static final String PAY_INFO_FILE = "yodo1_payinfo.xml";

    private static Yodo1ProductFactory instance;

    private final Map<String, Element> elements = new LinkedHashMap<>();
    private final Map<String, ProductData> products = new LinkedHashMap<>();

    private Yodo1ProductFactory() {
    }

    public static synchronized Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    /**
     * Throws when the file is missing or malformed, or a product has no productId.
     */
    public synchronized void init(Context context) throws Exception {
        NodeList nodes;
        // The asset stream is closed once parsing ends. The NodeList refers to the parsed DOM,
        // which no longer needs the stream.
        try (InputStream in = context.getAssets().open(PAY_INFO_FILE)) {
            nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("product");
        }
        // The file is parsed into local maps and swapped in only at the end. A throw partway
        // through, such as a missing productId or a bad price, leaves the previous contents in
        // place.
        Map<String, Element> parsedElements = new LinkedHashMap<>();
        Map<String, ProductData> parsedProducts = new LinkedHashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            String productId = element.getAttribute("productId");
            // DOM getAttribute returns "" for an absent attribute, so absent and empty are treated
            // alike. The index in the message is zero-based: the third product is reported as
            // product 2.
            if (productId.isEmpty()) {
                throw new IllegalArgumentException(PAY_INFO_FILE + ": product " + i + " has no productId");
            }
            ProductData product = new ProductData(productId);
            product.setProductName(element.getAttribute("productName"));
            product.setProductDesc(element.getAttribute("productDesc"));
            // productPrice is required. An absent one makes parseDouble("") throw
            // NumberFormatException, which aborts init, while coin falls back to 0.
            product.setProductPrice(Double.parseDouble(element.getAttribute("productPrice")));
            product.setCurrency(element.getAttribute("currency"));
            product.setCoin(element.getAttribute("coin").isEmpty() ? 0 : Double.parseDouble(element.getAttribute("coin")));
            // Only the exact string "1" marks a consumable. "true" or "01" gives 0.
            product.setIsRepeated("1".equals(element.getAttribute("isRepeated")) ? 1 : 0);
            product.setPriceDisplay(element.getAttribute("priceDisplay"));
            // With a duplicate productId, the later product replaces the earlier one but keeps the
            // first one's position in the order.
            parsedElements.put(productId, element);
            parsedProducts.put(productId, product);
        }
        // The clear and refill happen inside the synchronized init, so no reader ever sees a mix
        // of old and new entries.
        elements.clear();
        elements.putAll(parsedElements);
        products.clear();
        products.putAll(parsedProducts);
    }

    public synchronized List<Element> getAllProduct() {
        // The list is new, but the elements in it are the stored DOM nodes themselves, not copies.
        return new ArrayList<>(elements.values());
    }

    public synchronized Element getProductElement(String productId) {
        return elements.get(productId);
    }

    /**
     * Fresh copies of every product.
     */
    public synchronized List<ProductData> getProducts() {
        List<ProductData> list = new ArrayList<>();
        for (ProductData product : products.values()) {
            // Each product is copied, so changes made to the returned objects never reach the map.
            list.add(copy(product));
        }
        return list;
    }

    /**
     * A fresh copy, or null for an unknown product.
     */
    public synchronized ProductData getProductData(String productId) {
        ProductData product = products.get(productId);
        return product == null ? null : copy(product);
    }

    /**
     * Replaces a configured product with the channel's data on it.
     */
    public synchronized void updataProductData(ProductData productData) {
        // Ids not in the file are ignored. A known id is stored as a copy, so later changes to the
        // caller's object do not alter it.
        if (products.containsKey(productData.getProductId())) {
            products.put(productData.getProductId(), copy(productData));
        }
    }

    /**
     * Deep copy by a serialization round trip. It works because ProductData's fields are Strings
     * and primitives. Any failure is rethrown as IllegalStateException, so callers never receive a
     * partial copy.
     */
    private static ProductData copy(ProductData product) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(product);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (ProductData) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
