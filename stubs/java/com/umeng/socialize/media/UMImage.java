// Stand-in for the Umeng social SDK's UMImage: an image to share, given as a URL or a local path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String image;

    /**
     * Umeng's UMImage also takes a File, a Bitmap or a resource id.
     */
    public UMImage(Context context, String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "image " + image;
    }
}
