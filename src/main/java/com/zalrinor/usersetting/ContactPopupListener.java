/*
 * Opens a contact drop-down under the contact row of SettingFragment. It turns the row's arrow up,
 * inflates the popup and stores it in fragment.popupWindow so onPause can close it. It then fills
 * four title/value pairs from string resources, giving each value a URLSpan and its own click
 * listener. Every one of those listeners dismisses this same popup, and PopupDismissListener then
 * turns the arrow back down and clears the shared field.
 */
package com.zalrinor.usersetting;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class ContactPopupListener implements View.OnClickListener {
	final SettingFragment fragment;

	ContactPopupListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onClick(View v) {
		ImageView arrowView = (ImageView) fragment.contactLayout.findViewById(R.id.arrow_contact);
		// The arrow points up only while the popup is open; PopupDismissListener sets the down
		// drawable again.
		arrowView.setBackgroundResource(R.drawable.set_arrow_up);

		LayoutInflater inflater = LayoutInflater.from(MainFrameActivity.instance);
		View contentView = inflater.inflate(R.layout.layout_contactus_popup, null);

		// The popup takes the contact row's measured width so the drop-down lines up under it, and
		// its height wraps the content.
		PopupWindow popupWindow = new PopupWindow(contentView, fragment.contactLayout.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
		fragment.popupWindow = popupWindow;
		// A non-null background is what lets a PopupWindow close on outside touches on older
		// platform versions; without it setOutsideTouchable below may do nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.setFocusable(true); // 使其聚集
		popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
		// Focus and outside-touch are set after showAsDropDown, so update() is needed to apply
		// them to the popup already on screen.
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupDismissListener(this, arrowView));

		// get textviews
		TextView tvWebTitle = (TextView) contentView.findViewById(R.id.tv_website_title);
		TextView tvWebsite = (TextView) contentView.findViewById(R.id.tv_email_website);
		TextView tvSalesTitle = (TextView) contentView.findViewById(R.id.tv_sales_title);
		TextView tvSales = (TextView) contentView.findViewById(R.id.tv_email_sales);
		TextView tvSerTitle = (TextView) contentView.findViewById(R.id.tv_service_title);
		TextView tvService = (TextView) contentView.findViewById(R.id.tv_email_service);
		TextView tvAppTitle = (TextView) contentView.findViewById(R.id.tv_appstore_title);
		TextView tvAppStore = (TextView) contentView.findViewById(R.id.tv_email_appstore);
		String website = fragment.getText(R.string.website).toString();
		String websiteLink = (String) fragment.getText(R.string.website_link);

		tvWebTitle.setText(fragment.getText(R.string.website_title));
		CharSequence ss = new SpannableString(website);
		((SpannableString) ss).setSpan(new URLSpan(websiteLink), 0, website.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvWebsite.setText(ss);

		String sales = fragment.getText(R.string.sales).toString();
		tvSalesTitle.setText(fragment.getText(R.string.sales_email));
		// Mail spans point at mailto: plus the same string that is displayed.
		ss = new SpannableString(fragment.getText(R.string.sales));
		((SpannableString) ss).setSpan(new URLSpan("mailto:" + sales), 0, sales.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSales.setText(ss);

		String service = MainFrameActivity.instance.getResources().getString(R.string.service);
		tvSerTitle.setText(fragment.getText(R.string.customer_email));
		ss = new SpannableString(MainFrameActivity.instance.getResources().getString(R.string.service));
		((SpannableString) ss).setSpan(new URLSpan("mailto:" + service), 0, service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvService.setText(ss);

		String appstore = MainFrameActivity.instance.getResources().getString(R.string.app_store);
		tvAppTitle.setText(fragment.getText(R.string.app_store_en));
		ss = new SpannableString(MainFrameActivity.instance.getResources().getString(R.string.app_store));
		((SpannableString) ss).setSpan(new URLSpan(appstore), 0, appstore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAppStore.setText(ss);

		// Each listener is handed this popup so it can dismiss it after handling the tap. The
		// sales and service listeners start a mail chooser, and the store listener copies text to
		// the clipboard.
		tvWebsite.setOnClickListener(new WebsiteLinkListener(this, popupWindow));
		tvSales.setOnClickListener(new EmailChooserListener(this, popupWindow));
		tvService.setOnClickListener(new ServiceMailListener(this, popupWindow));
		tvAppStore.setOnClickListener(new CopyClipboardListener(this, popupWindow));
	}
}
