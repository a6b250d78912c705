package de.quavera.dravelio.view.main.list;

/**
 * Represents an item of a list adapter such as {@link SettingsAdapter}
 */
public class ListItem
{
    /**
     * Adapters pass this value to the inflater and switch on it, so it must be a layout resource
     * id.
     */
    private final int viewType;
    /**
     * May be null, as for divider rows, which carry no content.
     */
    private final Object content;

    /**
     * Creates a new {@link ListItem}
     *
     * @param viewType The type of the item. Should be a layout resource
     * @param content  The content
     */
    public ListItem(int viewType, Object content)
    {
        this.viewType = viewType;
        this.content = content;
    }

    /**
     * @return The type of the item. Should be a layout resource
     */
    public int getViewType()
    {
        return viewType;
    }

    /**
     * @return The content
     */
    public Object getContent()
    {
        return content;
    }
}
