/*
 * Stand-in for androidx.databinding's runtime, which no registry here serves: the base class of the
 * app's hand-written binding classes, holding the layout's root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
