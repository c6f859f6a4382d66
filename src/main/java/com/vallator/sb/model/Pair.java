package com.vallator.sb.model;

/**
 * A key and its value, as a SingleMapFactory subclass returns its entries.
 */
public class Pair<K, V> {
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
