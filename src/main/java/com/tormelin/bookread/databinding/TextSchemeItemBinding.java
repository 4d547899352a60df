/*
 * Wraps the inflated text_scheme_item tree in typed references to its two images, selection marker
 * and two text views, all under a LinearLayout root. The inflate overloads build the tree and
 * delegate to bind. bind resolves the five children in a fixed order and stops at the first one
 * that is absent. Nothing is cached beyond the final fields, so each bind call walks the tree
 * again.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class TextSchemeItemBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView imgSchemeBackground;

	@NonNull
	public final TextView magazineName;

	@NonNull
	public final ImageView magazinemanagerimage;

	@NonNull
	public final ImageView schemeSelected;

	@NonNull
	public final TextView subscribeTime;

	private TextSchemeItemBinding(@NonNull LinearLayout rootView,
			@NonNull ImageView imgSchemeBackground,
			@NonNull TextView magazineName,
			@NonNull ImageView magazinemanagerimage,
			@NonNull ImageView schemeSelected,
			@NonNull TextView subscribeTime) {
		this.rootView = rootView;
		this.imgSchemeBackground = imgSchemeBackground;
		this.magazineName = magazineName;
		this.magazinemanagerimage = magazinemanagerimage;
		this.schemeSelected = schemeSelected;
		this.subscribeTime = subscribeTime;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TextSchemeItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TextSchemeItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach false keeps the returned view as the layout root; the parent, when
		// given, still supplies layout params. The root is added afterwards only if asked.
		View root = inflater.inflate(R.layout.text_scheme_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TextSchemeItemBinding bind(@NonNull View rootView) {
		// Look up each required child; the first missing one is reported by its id.
		int id;
		// Lookups run in order img_scheme_background, magazine_name, magazinemanagerimage,
		// scheme_selected, subscribe_time. The first null leaves the block with id naming that
		// view for the exception message.
		missingId: {
			id = R.id.img_scheme_background;
			ImageView imgSchemeBackground = ViewBindings.findChildViewById(rootView, id);
			if (imgSchemeBackground == null) {
				break missingId;
			}

			id = R.id.magazine_name;
			TextView magazineName = ViewBindings.findChildViewById(rootView, id);
			if (magazineName == null) {
				break missingId;
			}

			id = R.id.magazinemanagerimage;
			ImageView magazinemanagerimage = ViewBindings.findChildViewById(rootView, id);
			if (magazinemanagerimage == null) {
				break missingId;
			}

			id = R.id.scheme_selected;
			ImageView schemeSelected = ViewBindings.findChildViewById(rootView, id);
			if (schemeSelected == null) {
				break missingId;
			}

			id = R.id.subscribe_time;
			TextView subscribeTime = ViewBindings.findChildViewById(rootView, id);
			if (subscribeTime == null) {
				break missingId;
			}

			// The root is cast without a check, so a non-LinearLayout root throws
			// ClassCastException instead of the missing-view exception.
			return new TextSchemeItemBinding((LinearLayout) rootView, imgSchemeBackground,
					magazineName, magazinemanagerimage, schemeSelected, subscribeTime);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
