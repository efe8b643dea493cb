package com.zalrinor.mediacenter.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a StickyGridHeadersSimpleAdapter's items: each run of items with one header id starts a new
 * row under its header, which spans the grid's width; the header of the group at the top stays pinned
 * while the grid scrolls. Item listeners get the adapter's own positions.
 */
public class StickyGridHeadersGridView extends GridView {
	private static final int ITEM = 0;
	private static final int HEADER = 1;
	private static final int FILLER = 2;

	private HeadersAdapter headers;
	private View stickyHeader;

	public StickyGridHeadersGridView(Context context) {
		super(context);
		setClipChildren(false);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClipChildren(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headers = adapter instanceof StickyGridHeadersSimpleAdapter
				? new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter) : null;
		super.setAdapter(headers != null ? headers : adapter);
	}

	/** The position in the wrapped adapter of a grid position, -1 for a header or filler cell. */
	int itemPosition(int position) {
		if (headers == null)
			return position;
		int[] cell = headers.cells.get(position);
		return cell[0] == ITEM ? cell[1] : -1;
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemPosition(position) >= 0)
					listener.onItemClick(parent, view, itemPosition(position), id);
			}
		});
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return itemPosition(position) >= 0
						&& listener.onItemLongClick(parent, view, itemPosition(position), id);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headers != null && getNumColumns() > 0 && getNumColumns() != headers.columns)
			headers.rebuild();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headers == null || getChildCount() == 0)
			return;
		int first = getFirstVisiblePosition();
		int[] top = headers.cells.get(first);
		if (top[0] == HEADER && getChildAt(0).getTop() >= getPaddingTop())
			return;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader = headers.inner.getHeaderView(top[1], stickyHeader, this);
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (headers.cells.get(first + i)[0] == HEADER) {
				offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - stickyHeader.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getChildAt(0).getLeft(), getPaddingTop() + offset);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/** The grid's cells: each group's header, then fillers to the row's end, its items, and fillers again. */
	private class HeadersAdapter extends BaseAdapter {
		final StickyGridHeadersSimpleAdapter inner;
		final List<int[]> cells = new ArrayList<int[]>();
		int columns = 1;
		private View lastView;

		HeadersAdapter(StickyGridHeadersSimpleAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					rebuild();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
			build();
		}

		void rebuild() {
			build();
			notifyDataSetChanged();
		}

		private void build() {
			columns = Math.max(1, getNumColumns());
			cells.clear();
			int count = inner.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1)) {
					fill(i - 1);
					cells.add(new int[] { HEADER, i });
					for (int c = 1; c < columns; c++)
						cells.add(new int[] { FILLER, i });
				}
				cells.add(new int[] { ITEM, i });
			}
			fill(count - 1);
		}

		private void fill(int position) {
			while (cells.size() % columns != 0)
				cells.add(new int[] { FILLER, position });
		}

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			int[] cell = cells.get(position);
			return cell[0] == ITEM ? inner.getItem(cell[1]) : null;
		}

		@Override
		public long getItemId(int position) {
			int[] cell = cells.get(position);
			return cell[0] == ITEM ? inner.getItemId(cell[1]) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int[] cell = cells.get(position);
			return cell[0] == ITEM ? inner.getItemViewType(cell[1]) : inner.getViewTypeCount() + cell[0] - 1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int[] cell = cells.get(position);
			return cell[0] == ITEM && inner.isEnabled(cell[1]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int[] cell = cells.get(position);
			View view;
			if (cell[0] == ITEM) {
				view = inner.getView(cell[1], convertView, parent);
			} else if (cell[0] == HEADER) {
				HeaderCell holder = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
				View header = inner.getHeaderView(cell[1], holder.getChildAt(0), holder);
				if (holder.getChildAt(0) != header) {
					holder.removeAllViews();
					holder.addView(header);
				}
				view = holder;
			} else {
				FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
				filler.rowView = lastView;
				view = filler;
			}
			lastView = view;
			return view;
		}
	}

	/** The first cell of a header row: as high as its header, which it lays out across the grid's width. */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
			setClipChildren(false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View header = getChildAt(0);
			int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
					- StickyGridHeadersGridView.this.getPaddingRight();
			if (width <= 0)
				width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params == null ? LayoutParams.WRAP_CONTENT : params.height));
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/** An empty cell that completes a row, as high as the cell before it. */
	private static class FillerCell extends View {
		View rowView;

		FillerCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView == null ? 0 : rowView.getMeasuredHeight());
		}
	}
}
