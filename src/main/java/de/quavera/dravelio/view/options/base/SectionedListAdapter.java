/*
 * Turns a flat list of content objects, each tagged with a category, into RecyclerView rows: one
 * header per category, that category's items, then a blank footer. setList groups the objects by
 * category and flattens the groups into mItems, which getItemCount, getItemViewType, the binding
 * methods and the click handler all index by adapter position. A row's view type is also its
 * layout resource. onCreateViewHolder inflates that layout directly and picks the matching holder;
 * unknown types go to the subclass hooks. Subclasses must bind headers and custom rows and handle
 * item clicks.
 */
package de.quavera.dravelio.view.options.base;

import android.graphics.Typeface;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quavera.dravelio.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SectionedListAdapter<T,E extends SectionedListAdapter.Category> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view types are layout IDs, so onCreateViewHolder passes them straight to inflate() and
     * needs no separate lookup table.
     */
    private static final @LayoutRes int HEADER_VIEW_TYPE = R.layout.layout_category_single_title;
    private static final @LayoutRes int ITEM_VIEW_TYPE = R.layout.layout_list_item;
    private static final @LayoutRes int FOOTER_VIEW_TYPE = R.layout.layout_footer_blank;

    // Implement this Category API for your enum:
    public interface Category {
        /**
         * The base adapter never calls this itself; turning it into header text is left to
         * onBindHeaderViewHolder in subclasses.
         */
        int getCategoryHeaderRes();
    }

    // Now you can wrap your objects of type T with the category! <- This is the second generic type
    //    IMPORTANT!!!!
    //       Sorting will take place according to the order within your Enum where the constant is defined.
    //       So handle this Category enum as a list. Make sure you sort the All category correctly!

    public static class ContentWrapper<X,Y extends Category> {

        /**
         * setList reads these private fields directly, which Java allows because the wrapper is
         * nested in the adapter.
         */
        private X contentObject;
        private Y category;

        public ContentWrapper(X contentObject, Y category) {
            this.contentObject = contentObject;
            this.category = category;
        }
    }

    /**
     * Each flattened row is one ListItem, and its getType value is used both as the RecyclerView
     * view type and as the layout to inflate.
     */
    public static abstract class ListItem {
        protected ListItem() {
        }

        public @LayoutRes abstract int getType();
    }

    /**
     * Subclasses can return their own ContentItem from createContentItem with a different getType,
     * and that row is then routed to the custom create and bind hooks.
     */
    public static abstract class ContentItem<T> extends ListItem {

        private final T content;

        protected ContentItem(T content) {
            this.content = content;
        }

        public T getContent() {
            return content;
        }

        public abstract @LayoutRes int getType();
    }

    private static class MyContentItem<T> extends ContentItem<T> {

        MyContentItem(T content) {
            super(content);
        }

        public @LayoutRes int getType() {
            return ITEM_VIEW_TYPE;
        }
    }

    /**
     * Headers keep the category itself, so a subclass can resolve the header text when it binds
     * the row.
     */
    public static class HeaderItem<E extends Category> extends ListItem {

        private final E category;

        HeaderItem(E category) {
            this.category = category;
        }

        public E getCategory() {
            return category;
        }

        public @LayoutRes int getType() {
            return HEADER_VIEW_TYPE;
        }
    }
    /**
     * The footer carries no data and only adds a blank row after each section.
     */
    static class FooterItem extends ListItem {
        public @LayoutRes int getType() {
            return FOOTER_VIEW_TYPE;
        }
    }

    /**
     * The flattened rows for every section in display order. setList replaces the whole list
     * rather than editing it.
     */
    protected List<ListItem> mItems;

    /**
     * mItems is built here, so getItemCount is valid before the adapter is attached.
     */
    protected SectionedListAdapter(List<ContentWrapper<T,E>> list) {
        setList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        switch (viewType) {
            case FOOTER_VIEW_TYPE:
                return new FooterViewHolder(v);
            case HEADER_VIEW_TYPE:
                return new HeaderViewHolder(v);
            case ITEM_VIEW_TYPE:
                return new ItemViewHolder(v);
            default:
                // Any other type must come from a ContentItem subclass, and the subclass creates
                // its holder from the already-inflated view.
                return onCreateCustomViewHolder(v, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case FOOTER_VIEW_TYPE:
                onBindFooterViewHolder((FooterViewHolder) holder, position);
                break;
            case HEADER_VIEW_TYPE:
                onBindHeaderViewHolder((HeaderViewHolder) holder, position);
                break;
            case ITEM_VIEW_TYPE:
                onBindItemViewHolder((ItemViewHolder) holder, position);
                break;
            default:
                // Custom holders are expected to extend the nested ViewHolder, or this cast fails.
                onBindCustomViewHolder((ViewHolder) holder, position);
        }
    }

    protected abstract ViewHolder onCreateCustomViewHolder(View v, int viewType);

    protected abstract void onBindCustomViewHolder(ViewHolder holder, int position);

    protected void onBindFooterViewHolder(ViewHolder holder, int position) {
        // nop
    }

    protected abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int position);

    /**
     * Clicks on plain item rows are already wired up by ItemViewHolder, so an item that needs no
     * extra binding can rely on this default.
     */
    protected void onBindItemViewHolder(ItemViewHolder holder, int position) {
      // nop
    }

    public void replaceData(List<ContentWrapper<T,E>> countries) {
        setList(countries);
        // The whole row list is rebuilt, so every row is rebound rather than diffed.
        notifyDataSetChanged();
    }

    private void setList(List<ContentWrapper<T,E>> countries) {
        // A fresh list is built on each call; a null input leaves it empty, so getItemCount
        // returns 0.
        mItems = new LinkedList<>();
        if (countries != null) {
            // TreeMap orders keys by their natural order. For enum categories that is declaration
            // order, which fixes the order of the sections.
            Map<E, List<T>> map = new TreeMap<>();
            List<T> subList;
            for (ContentWrapper<T,E> c : countries) {
                subList = null;
                try {
                    subList = map.get(c.category);
                } catch (NullPointerException ignored) {
                    // ignore
                }
                // The first wrapper seen for a category creates its group; later ones append, so
                // items keep their input order within a section.
                if (subList == null) {
                    subList = new LinkedList<>();
                    map.put(c.category, subList);
                }
                subList.add(c.contentObject);
            }
            // For example, wrappers (a,B),(b,A),(c,B), with enum order A then B, give Header A, b,
            // Footer, Header B, a, c, Footer, which makes 7 rows.
            for (E category : map.keySet()) {
                subList = map.get(category);
                mItems.add(new HeaderItem<>(category));
                for (T item : subList) {
                    mItems.add(createContentItem(item));
                }
                mItems.add(new FooterItem());
            }
        }
    }

    /**
     * This is the hook for custom rows; the default gives ITEM_VIEW_TYPE rows bound by
     * onBindItemViewHolder.
     */
    protected ContentItem<T> createContentItem(T item) {
        return new MyContentItem<>(item);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Throws on header and footer rows, so callers should only pass positions whose view type is
     * an item type.
     */
    protected ContentItem<T> getContentItem(int position) throws NullPointerException {
        if (!(mItems.get(position) instanceof ContentItem)) {
            throw new NullPointerException("Item at position " + position + " is no Event");
        }
        return (ContentItem<T>) mItems.get(position);
    }

    protected HeaderItem<E> getHeaderItem(int position) throws NullPointerException {
        if (!(mItems.get(position) instanceof HeaderItem)) {
            throw new NullPointerException("Item at position " + position + " is no Title");
        }
        return (HeaderItem<E>) mItems.get(position);
    }

    /**
     * The holders are inner classes, so they reach mItems and onContentItemClicked on the owning
     * adapter.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        protected final View root;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
        }
    }

    public class HeaderViewHolder extends ViewHolder {

        private final TextView titleView;
        private final Typeface regularBold = Typeface.create("sans-serif", Typeface.BOLD);

        public HeaderViewHolder(View v) {
            super(v);
            // The root of the header layout must itself be a TextView, or this cast throws when
            // the header is created.
            this.titleView = (TextView) root;
            titleView.setTypeface(regularBold);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    public class ItemViewHolder extends ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is removed or pending a layout
            // update, so the click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // This holder is only created for item rows, which are always ContentItems, so the
            // cast holds for positions it is bound to.
            onContentItemClicked(((ContentItem<T>) mItems.get(position)).content);
        }
    }

    class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }

        public View getRootView() {
            return root;
        }
    }

    /**
     * Receives the unwrapped content object of the clicked row, not its ContentItem.
     */
    protected abstract void onContentItemClicked(T listing);

}
