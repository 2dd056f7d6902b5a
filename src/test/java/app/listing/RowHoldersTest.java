/*
 * Inflates each row layout and passes it to its holder. Reflection then requires every View-typed
 * field the holder declares to be non-null. A view that a layout lacks fails with a message naming
 * the holder class and the field.
 */
package app.listing;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.LayoutIds;

/** Each row layout holds every view its holder looks up, of the class the holder casts to. */
@RunWith(RobolectricTestRunner.class)
public class RowHoldersTest {

    private static View row(int layout) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflating with a parent but attachToRoot false gives the row the parent type's layout
        // params without adding it to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private static void assertAllViewsFound(Object holder) throws IllegalAccessException {
        // getDeclaredFields covers the holder's own class only, private fields included, and not
        // inherited ones.
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                // Needed so private fields can be read; non-View fields are skipped above.
                field.setAccessible(true);
                assertNotNull(holder.getClass().getSimpleName() + "." + field.getName(), field.get(holder));
            }
        }
    }

    @Test
    public void rowLayoutsHoldTheirHoldersViews() throws IllegalAccessException {
        assertAllViewsFound(new DueViewHolder(row(LayoutIds.due_reminder_details_item)));
        assertAllViewsFound(new FooterViewHolder(row(LayoutIds.adapter_item_recycler_foot)));
        assertAllViewsFound(new MapViewHolder(row(LayoutIds.page_layout_map_item)));
        assertAllViewsFound(new PictureHolder(row(LayoutIds.dev_install_layout_item)));
        assertAllViewsFound(new ServerHolder(row(LayoutIds.server_item)));
        assertAllViewsFound(new TrackParkInfoHolder(row(LayoutIds.track_park_info_item)));
        assertAllViewsFound(new DeliveryTextHolder(row(LayoutIds.text_delivery_new_item)));
    }
}
