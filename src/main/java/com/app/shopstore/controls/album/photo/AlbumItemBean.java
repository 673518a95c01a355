package com.app.shopstore.controls.album.photo;

/**
 * One picture of the album picker.
 */
public class AlbumItemBean {
    public String imagePath;
    public boolean isSelected;
}
