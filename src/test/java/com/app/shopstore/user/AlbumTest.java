/*
 * Checks that the album picker's check marks stay with their pictures when the grid recycles its
 * tiles. The test writes thirty blank JPEG files and serves them through InvoiceTest's Media
 * provider. It opens AlbumFragment with a count of 1000 and checks the first picture, then scrolls
 * that picture out of sight. Every visible tile must show no mark and is tapped, and the number of
 * paths handed back on the bus with from 1 must equal those taps plus the first.
 */
package com.app.shopstore.user;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.controls.album.AlbumFragment;
import com.app.shopstore.orders.InvoiceTest.Media;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The album picker (J42) in multi-select mode. */
public class AlbumTest extends AppTestBase {
    @Test
    public void checkMarksFollowThePicturesWhenTheGridScrolls() throws Exception {
        Media.paths = new ArrayList<>();  // 30 pictures
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 30; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            javax.imageio.ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
            Media.paths.add(f.getAbsolutePath());
        }
        // Registers Media under the "media" authority, so the picker's queries go to it.
        Robolectric.buildContentProvider(Media.class).create("media");
        List<String> handed = new ArrayList<>();
        BusManager.register(new Object() {
            @Subscribe
            public void onEvent(EventMessenger m) {
                // Only events from 1 carry the picker's result, a JSON array of the chosen paths.
                if (m.from == 1) handed.add(m.obj.toString());
            }
        });

        Bundle args = new Bundle();
        args.putInt("count", 1000);  // as help-buy asks
        EmptyActivity album = open(AlbumFragment.class, args);
        RecyclerView grid = album.findViewById(R.id.listView);
        idleUntil("tiles", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();  // the first picture
        for (int i = 0; i < 40; i++) grid.scrollBy(0, 30);
        idleUntil("the last tile", () -> grid.findViewHolderForAdapterPosition(29) != null);

        // the first picture is out of sight: no shown tile is checked, and each tap picks its picture
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertEquals("tile " + grid.getChildAdapterPosition(tile), View.GONE, tile.findViewById(R.id.iv_selected).getVisibility());
            tile.performClick();
        }
        // Thirty tiles in all: a tile that wrongly showed the first picture's mark, and so had it
        // removed when tapped, would make the array shorter than this.
        int picked = 1 + grid.getChildCount();
        click(album, R.id.tv_right);
        assertEquals(picked, new com.google.gson.JsonParser().parse(handed.get(0)).getAsJsonArray().size());
    }
}
