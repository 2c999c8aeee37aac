package searchui;

/**
 * Told when an item of a result grid is clicked: the item, and what the grid passes with it.
 */
public interface ItemClickedListener {
    void a(Object item, Object extra);
}
