/*
 * Holds one public, non-final static int id, view_tree_view_model_store_owner.
 */
package app.ids;

public abstract class ViewTreeIds {
    public static int view_tree_view_model_store_owner = 2131298299;
}
