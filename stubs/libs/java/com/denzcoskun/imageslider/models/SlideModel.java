/*
 * Stand-in for the SlideModel of the ImageSlideshow library (com.github.denzcoskun:ImageSlideshow),
 * which no registry serves. Written from the app's use only: one slide's image URL.
 */
package com.denzcoskun.imageslider.models;

public class SlideModel {

    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
