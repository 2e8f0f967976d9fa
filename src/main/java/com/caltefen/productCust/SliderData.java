package com.caltefen.productCust;

/** One banner slide: a drawable resource id. */
public class SliderData {

    private int image;

    public SliderData(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
