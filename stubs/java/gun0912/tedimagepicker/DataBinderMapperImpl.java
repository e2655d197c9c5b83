// Stand-in for gun0912.tedimagepicker.DataBinderMapperImpl, which the data-binding compiler writes
// for the TedImagePicker library (not served by Maven Central): binds the picker's layouts (see
// res/layout: item_folder_list, item_gallery_media, item_selected_media, layout_done_button,
// layout_scroller) to the bindings in gun0912/tedimagepicker/binding.
package gun0912.tedimagepicker;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.binding.FolderItemBindingImpl;
import gun0912.tedimagepicker.binding.PickerItemBindingImpl;
import gun0912.tedimagepicker.binding.ScrollerBindingImpl;
import gun0912.tedimagepicker.binding.TextDrawableBindingImpl;
import gun0912.tedimagepicker.binding.UriImageBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_folder_list) {
            return new FolderItemBindingImpl(component, checked(view, "item_folder_list"));
        } else if (layoutId == R.layout.item_gallery_media) {
            return new PickerItemBindingImpl(component, checked(view, "item_gallery_media"));
        } else if (layoutId == R.layout.item_selected_media) {
            return new UriImageBindingImpl(component, checked(view, "item_selected_media"));
        } else if (layoutId == R.layout.layout_done_button) {
            return new TextDrawableBindingImpl(component, checked(view, "layout_done_button"));
        } else if (layoutId == R.layout.layout_scroller) {
            return new ScrollerBindingImpl(component, checked(view, "layout_scroller"));
        }
        return null;
    }

    private static View checked(View view, String layout) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + layout + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
        return view;
    }
}
