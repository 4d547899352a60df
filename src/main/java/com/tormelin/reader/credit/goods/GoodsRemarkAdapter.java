/*
 * Builds the rows of the remark list with the holder pattern. A row view is inflated once, its
 * RemarkViewHolder is stored as the view's tag, and reused rows only rebind data. One shared click
 * listener is attached to each new row's action button, and bind tags the button with its LogItem
 * so the listener can read it.
 */
package com.tormelin.reader.credit.goods;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.credit.Response_3506;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.adapter.ListDataAdapter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public class GoodsRemarkAdapter extends ListDataAdapter<Response_3506.LogItem> {

    private View.OnClickListener clickListener;

    public GoodsRemarkAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RemarkViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_remark_item, null);
            viewHolder = new RemarkViewHolder(convertView);
            convertView.setTag(viewHolder);
            // The listener is attached only when a row is first inflated. setOnRemarkClickListener
            // must therefore be called before rows are created, because later calls do not reach
            // existing rows.
            if (clickListener != null) {
                viewHolder.actionButton.setOnClickListener(clickListener);
            }
        } else {
            viewHolder = (RemarkViewHolder) convertView.getTag();
        }

        viewHolder.bind(getItem(position));
        return convertView;
    }

    public void setOnRemarkClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public static class RemarkViewHolder {
        private RoundedImageView imageView;
        private TextView nameView;
        private TextView remarkView;
        private TextView actionButton;
        image.ImageLoaderApi imageLoader = app.imageload.ImageLoader.getLoader();

        public RemarkViewHolder(View view) {
            imageView = view.findViewById(R.id.imageView);
            nameView = view.findViewById(R.id.nameView);
            remarkView = view.findViewById(R.id.remarkContent);
            actionButton = view.findViewById(R.id.actionButton);
        }

        public void bind(Response_3506.LogItem item) {
            imageLoader.pullForImageView(item.imgUrl, imageView);
            nameView.setText(item.name);
            String remark = item.remark;
            String agreeBusString = ResourceUtil.getString(R.string.AMName);
            // Each highlight whose lIGHTS text occurs in the remark is converted by
            // DateFormatter.convertTimeZone, trimmed and inserted into the AMName string. The
            // result then replaces every occurrence of that text. item.remark and
            // item.remarkHighLight must not be null.
            for(Response_3506.HighLight highlight: item.remarkHighLight) {
                if (remark.contains(highlight.lIGHTS)) {
                    String kk = highlight.lIGHTS;
                    String time = DateFormatter.convertTimeZone(kk).trim();
                    remark = remark.replace(kk,
                            StringFormatter.format(agreeBusString, time));
                }
            }
            // Parsed as HTML only after substitution, so markup coming from the remark or from
            // AMName is rendered.
            remarkView.setText(Html.fromHtml(remark));
            actionButton.setText(item.btnText);
            actionButton.setTag(item);
            // The button is hidden when btnText is null or empty, but it still carries the item as
            // its tag.
            actionButton.setVisibility(TextUtils.isEmpty(item.btnText) ? View.GONE: View.VISIBLE);
        }
    }
}
