package searchui;

/**
 * Told when an item of a result grid is clicked: the item, and what the grid passes with it.
 */
public interface ItemClickedListener {
    void onItemClicked(Object item, Object extra);
}
