// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served here).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unchecked")
public class DataBindingUtil {
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        // The library keeps one shared mapper, but this stub creates a new DataBinderMapperImpl on
        // every call.
        return (T) new DataBinderMapperImpl().getDataBinder(root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) new DataBinderMapperImpl().getDataBinder(content.getChildAt(0), layoutId);
    }
}
