/*
 * A home-screen widget that shows adverts of one configured type, fetched through AdvertProcessor.
 * createContentView reads the header title, advert type and placeholder drawable from the Bundle.
 * initView then wires a horizontal RecyclerView and a single fallback image. onRetry asks for the
 * network list when connected and the local list otherwise, and a network reply with a nonzero
 * result code falls back to the local list. Every result goes through showAdverts, which refills
 * the adverts list that the adapter reads by reference and then picks placeholder, single image or
 * carousel. Advert clicks go to JumpHelper.jumpByCode with this view as the Refreshable, and its
 * refresh shows a confirm dialog.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.view.widget.RoundCornerImageView;
import com.bralevan.common.R;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.logic.AdvertProcessor;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class HighqualityRecommendationView extends RequestWidget implements View.OnClickListener, Refreshable {

    private RecyclerView recyclerView;

    private AdvertAdapter adapter;
    /**
     * The adapter holds this same instance, so showAdverts changes it in place; assigning a new
     * list here would leave the adapter showing stale data.
     */
    private ArrayList<AdvertInfo> adverts = new ArrayList<>();
    private String title;
    private int advertType;
    private RoundCornerImageView defaultImageView;
    /**
     * Drawable id shown when there are no adverts and used as the placeholder while the single
     * advert image loads.
     */
    private int placeholderRes;

    public HighqualityRecommendationView(Context context) {
        super(context);
        initView();
    }

    public HighqualityRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HighqualityRecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HighqualityRecommendationView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle data) {
        super(context, menuInfoGroup, padding, data);
        setTag("100002");
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle data) {

        placeholderRes = R.drawable.pic_default_750x240;
        if (null != data) {
            title = data.getString("title");
            // Defaults to "22" when the key is absent; a non-numeric string makes Integer.valueOf
            // throw NumberFormatException.
            advertType = Integer.valueOf(data.getString("advertType", "22"));

            String img = data.getString("imgId", "pic_default_750x240");
            // getIdentifier returns 0 when no drawable of that name exists, and that 0 replaces
            // the default set above.
            placeholderRes = getResources().getIdentifier(img, "drawable", context.getPackageName());
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(R.layout.higt_quality_recommendation_view, null);
    }

    @Override
    protected void setItems(List<NewMenuInfo> items) {
        super.setItems(items);
        // The size check uses the stored list after super.setItems, while the title comes from the
        // argument's first element; only that element's serviceName becomes the header.
        if (this.items.size() > 0) {
            title = items.get(0).serviceName;
            ((TextView) findViewById(R.id.advert_community)).setText(title);
        }
    }

    /**
     * Reads contentView and placeholderRes, so it depends on createContentView having already run
     * and set them.
     */
    public void initView() {
        ((TextView) contentView.findViewById(R.id.advert_community)).setText(title);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.ad_rv);
        this.defaultImageView = (RoundCornerImageView) contentView.findViewById(R.id.def_img);
        // The corner radius is the x10 dimension in pixels, the same radius used when the single
        // advert image is loaded in showAdverts.
        float ra = getResources().getDimensionPixelOffset(R.dimen.x10);
        defaultImageView.setCornerRadii(ra, ra, ra, ra);
        adapter = new AdvertAdapter(getContext(), adverts, this, placeholderRes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(getContext()));
    }

	@Override
    public void onRetry() {
        // Chooses the remote or the local advert list by current connectivity; both requests carry
        // advertType and come back through onProcessSuccessResult or onProcessFailResult.
        if (NetworkUtils.isConnected()) {
            sendRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, advertType);
        } else {
            sendLocalRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, advertType);
        }
    }

    /**
     * A null or empty argument just empties the list. With 0 adverts the placeholder image shows
     * with no click action; with 1 the fallback image shows that advert; with 2 or more only the
     * RecyclerView is visible.
     */
    private void showAdverts(ArrayList<AdvertInfo> adverts) {
        this.adverts.clear();
        if (null != adverts && adverts.size() > 0) {
            this.adverts.addAll(adverts);
        }

        adapter.notifyDataSetChanged();

        if (this.adverts.size() == 0) {
            recyclerView.setVisibility(GONE);
            defaultImageView.setVisibility(VISIBLE);
            defaultImageView.setImageResource(placeholderRes);
            // Removes any listener left from an earlier one-advert state, so tapping the
            // placeholder does nothing.
            defaultImageView.setOnClickListener(null);
        } else if (this.adverts.size() == 1) {
            recyclerView.setVisibility(GONE);
            defaultImageView.setVisibility(VISIBLE);

            // getPic is appended to a fixed image host, so it is expected to hold a path rather
            // than a full URL.
            ImageLoader.loadRoundImage(getContext(), defaultImageView, "https://img.estate.example" + this.adverts.get(0).getPic(), placeholderRes, getResources().getDimensionPixelSize(R.dimen.x10));
            defaultImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The advert is read from the list when the click happens, not when the
                    // listener was created.
                    AdvertInfo info = HighqualityRecommendationView.this.adverts.get(0);
                    JumpHelper.jumpByCode(getContext(), info.getAdvertisingId(), info.getTypeId(), info.getHref(), info.getTitle(), HighqualityRecommendationView.this);

                }
            });
        } else {
            recyclerView.setVisibility(VISIBLE);
            defaultImageView.setVisibility(GONE);
        }
    }

	@Override
    public void onClick(View v) {

    }

    /**
     * Renders each advert as a rounded image; it reads the list handed to its constructor directly
     * and keeps no copy.
     */
    private static class AdvertAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<AdvertInfo> adverts;

        /**
         * Passed on to JumpHelper.jumpByCode on each item click; here it is the enclosing view.
         */
        Refreshable clickListener;

        private int placeholderRes;

        public AdvertAdapter(Context context, List<AdvertInfo> adverts, Refreshable clickListener, int pRes) {
            this.context = context;
            this.adverts = adverts;
            this.clickListener = clickListener;
            this.placeholderRes = pRes;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((AdvertViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public AdvertViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.higt_quality_recommendation_layout, null);
            return new AdvertViewHolder(v);
        }

        /**
         * position is fixed at bind time and the list is read again on click, so the list must not
         * change between a change and the next rebind.
         */
        public void bindItemViewHolder(AdvertViewHolder holder, final int position) {
            ImageLoader.loadRoundImage(context, holder.imageView, "https://img.estate.example" + adverts.get(position).getPic(), R.drawable.pic_default_720x360,
                    context.getResources().getDimensionPixelSize(R.dimen.x10));

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertInfo info = adverts.get(position);
                    JumpHelper.jumpByCode(context, info.getAdvertisingId(), info.getTypeId(), info.getHref(), info.getTitle(), clickListener);
                }
            });
        }

        @Override
        public int getItemCount() {
            return adverts.size();
        }

        private static class AdvertViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public AdvertViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }

    @Override
    public void refresh() {
        // The callback that JumpHelper receives; it only shows a confirm dialog built from three
        // string resources.
        DialogUtil2.showConfirm(getContext(), R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }

    /**
     * Puts x19 of space above, below and to the left of each item, and x29 at the outer ends. With
     * three items: item 0 gets left x29 and right 0, item 1 gets left x19 and right 0, item 2 gets
     * left x19 and right x29. A single item gets x29 on both sides.
     */
    private static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        private int padding;

        public ItemSpaceDecoration(Context context) {
            this.itemSpace = context.getResources().getDimensionPixelSize(R.dimen.x19);
            this.padding = context.getResources().getDimensionPixelSize(R.dimen.x29);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            int last = parent.getAdapter().getItemCount() - 1;

            outRect.top = itemSpace;
            outRect.bottom = itemSpace;

            if (pos == 0) {
                outRect.left = padding;
            } else {
                outRect.left = itemSpace;
            }

            if (pos == last) {
                outRect.right = padding;
            } else {
                outRect.right = 0;
            }


        }
    }
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// The network action shows its data on result code 0 and otherwise asks for the local
		// list. The local action shows its data only on code 0; any other code leaves the display
		// as it was.
		int actionId = request.getActionId();
		if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
			if (0 == response.getResultCode()) {
				Object object = response.getResultData();
				if (object instanceof List) {
					showAdverts((ArrayList<AdvertInfo>) object);
				}
			} else {
				// server error: fall back to the locally stored list
				sendLocalRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, advertType);
			}
		} else if (actionId == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {
			if (0 == response.getResultCode()) {
				Object object = response.getResultData();
				if (object instanceof List) {
					showAdverts((ArrayList<AdvertInfo>) object);
				}
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// Only a failed network request resets the view to the placeholder; a failed local request
		// changes nothing.
		if (request.getActionId() == AdvertActionType.NEW_ADVERT_LIST) {
			showAdverts(null);
		}
	}
}
