package com.jallador.navigate;

/** A venue's products (gas prices): labels, prices with their display formats, and the currency. */
public class Product {
    public String[] labels;
    public float[] prices;
    public String[] formats;
    public String currency;
}
