/*
 * Summarises per-user score items, showing either a total score or a count of items depending on a
 * showScore flag. Tapping copies each user's dealFlag from initData's items onto the matching
 * items in attrValue. It then makes initData share attrValue's list and opens a select-score
 * screen when at most one user item remains, otherwise an assign-score screen. setAttrValue stores
 * the returned AttrValueN and refreshes the summary. Validation of a required field checks each
 * user item's totalItem according to its dealClass. Saving serialises attrValue as JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.BasicItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.score.UserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.style.TemplateStyle;

import java.util.List;

public class ScoreItemView  extends TemplateItemView implements BasicItem {
	private TextView scoreView;
	/**
	 * Set in populateView. updateScoreText reads colours through it, so it must not run before
	 * populateView.
	 */
	private Context context;
	
	public ScoreItemView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		super(context, style, viewInfo);
	}
	
	@Override
	public void populateView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		this.context=context;
		LinearLayout layout = addLinearLayout(this, 0,getTheme().getItemSpacing(),0,-1,-2, 0);
		layout.setPadding(0,0,0,0);
		
		// This local holds a drawable resource id rather than a flag: 0 means no arrow, and
		// writable fields get the arrow drawable.
		int isWritable = 0;
		
		addTitleLabel(layout);
		if(isWritable()){
			isWritable=R.drawable.arrow_btn;
		}
		this.scoreView = addValueView(layout,getMarkedWords(),"", isWritable);
		
		// initData must be a non-null InitDataR, because its showScore is read at once. attrValue
		// must be an AttrValueN or null.
		InitDataR initDataR =((InitDataR)viewInfo.initData);
		
		AttrValueN attrValueN=(AttrValueN)viewInfo.attrValue;
		updateScoreText(attrValueN,initDataR.showScore);
		
		this.scoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getTheme()!=null&&getTheme().getNavigator()!=null){
					
					if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueN){
						
						AttrValueN tempAttrValueN =(AttrValueN)getViewData().attrValue;
						InitDataR tempInitDataR =((InitDataR)getViewData().initData);
						
						// The dealFlag copy runs only when both lists are non-empty. The loop is
						// nested, so every initData item is compared with every attrValue item.
						if(tempAttrValueN.userScoreItems!=null&&tempAttrValueN.userScoreItems.size()>0){
							if(tempInitDataR.userScoreItems!=null&&tempInitDataR.userScoreItems.size()>0){
								
								for(UserScoreItem tempUSISource:tempInitDataR.userScoreItems){
									for(UserScoreItem tempUSIUpdate:tempAttrValueN.userScoreItems){
										if(tempUSISource.userId.equals(tempUSIUpdate.userId)){
											// Example: an initData item for userId "a" with
											// dealFlag 1 and an attrValue item for "a" with
											// dealFlag 0 leave the attrValue item at 1.
											if(tempUSISource.dealFlag!=tempUSIUpdate.dealFlag)
												tempUSIUpdate.dealFlag=tempUSISource.dealFlag;
										}
									}
								}
								
							}
						}
						// This runs whenever attrValue is an AttrValueN, even if the copy was
						// skipped, so the screen opened below sees attrValue's list, including a
						// null or empty one.
						tempInitDataR.userScoreItems=tempAttrValueN.userScoreItems;
					}
					
					if(getViewData().initData!=null){
						InitDataR tempInitDataR =((InitDataR)getViewData().initData);
						// A null list goes to the assign screen. A list of size 0 or 1 goes to the
						// select screen, and 2 or more items go to the assign screen.
						if((tempInitDataR.userScoreItems!=null&&tempInitDataR.userScoreItems.size()<=1)){
							getTheme().getNavigator().goIntoSelectScoreActivity((Activity)ScoreItemView.this.getContext(),isWritable(),
									(InitDataR)getViewData().initData,getRequestCode());
						}else{
							getTheme().getNavigator().goIntoAssignScoreActivity((Activity)ScoreItemView.this.getContext(),isWritable(),
								(InitDataR)getViewData().initData,getRequestCode());
						}
					}
				}
			}
		});

		// The click handler is attached even when the field is read-only. The navigator receives
		// isWritable(), but only writable fields register.
		if(isWritable()){
			ViewRegistry.register(this);
		}
	}
	
	@Override
	protected String formatInputData(String content) {
		// Only required fields are checked. A missing value or missing item list fails with a
		// toast and null.
		if(isRequired()){
			AttrValueN tempAV=(AttrValueN)getViewData().attrValue;
			if(tempAV==null){
				ToastUtil.show(getContext(), getMarkedWords());
				return null;
			}
			if(tempAV.userScoreItems==null){
				ToastUtil.show(getContext(), getMarkedWords());
				return null;
			}
			for(UserScoreItem tempUserScoreItem:tempAV.userScoreItems){
				// Items with dealClass 1 need totalItem above 0. Items with dealClass 2 need it
				// only when dealFlag is 0 or more. Other dealClass values are not checked.
				if(tempUserScoreItem.dealClass==1){
					if(tempUserScoreItem.totalItem<=0){
						ToastUtil.show(getContext(), getMarkedWords());
						return null;
					}
				}
				
				if(tempUserScoreItem.dealClass==2){
					if(tempUserScoreItem.dealFlag>-1){
						if(tempUserScoreItem.totalItem<=0){
							ToastUtil.show(getContext(), getMarkedWords());
							return null;
						}
					}
				}
			}
			
			// A required field that passed the checks turns empty content into "", so it is not
			// treated as a failure.
			if(TextUtils.isEmpty(content)) {
				return "";
			}
		}
		return content;
	}
	
	/**
	 * A null or empty list sums to 0.0.
	 */
	private double sumScore(List<UserScoreItem> userScoreItems){
		double result=0.0;
		if(userScoreItems!=null&&userScoreItems.size()>0){
			for(UserScoreItem tempUserScoreItem:userScoreItems){
				result+=tempUserScoreItem.totalScore;
			}
		}
		return result;
	}
	
	/**
	 * A null or empty list counts as 0, which lets updateScoreText pass a null list safely.
	 */
	private int sumItemCount(List<UserScoreItem> userScoreItems){
		int result=0;
		if(userScoreItems!=null&&userScoreItems.size()>0){
			for(UserScoreItem tempUserScoreItem:userScoreItems){
				result+=tempUserScoreItem.totalItem;
			}
		}
		return result;
	}
	
	@Override
	public String getInputDataForSave() {
		if(getViewData().attrValue!=null&&getViewData().attrValue instanceof AttrValueN)
			return ((AttrValueN)getViewData().attrValue).toJsonStr();
		return "";
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		// Unlike the other fields, a null value is accepted here: it clears the stored value and
		// shows the hint.
		if(requestCode==getRequestCode()) {
			getViewData().attrValue = attrValue;
			if(getViewData().attrValue!=null) {
				// Here showScore is read from the returned value, whereas populateView reads it
				// from initData.
				updateScoreText((AttrValueN)getViewData().attrValue, ((AttrValueN)getViewData().attrValue).showScore);
			}else{
				this.scoreView.setText(getMarkedWords());
			}
		}
	}
	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {

	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public String getRequestType() {
		return "scoreService";
	}

	@Override
	public boolean isReady() {
		return false;
	}
	
	private void updateScoreText(AttrValueN tempAttrValueN,String showScore){
		if(tempAttrValueN!=null){
			// showScore must be non-null. With "1", items scoring 2.5 and 3 with at least one item
			// give "5.5" plus the selected-score suffix in red. A zero item count or an empty list
			// shows "".
			if(showScore.equals("1")){//"1"显示积分，否则显示份数
				if(tempAttrValueN.userScoreItems!=null&&tempAttrValueN.userScoreItems.size()>0){
					if(sumItemCount(tempAttrValueN.userScoreItems)>0){
						scoreView.setText(String.format("%.1f", sumScore(tempAttrValueN.userScoreItems))+getResourceString(R.string.template_selected_score));
						scoreView.setTextColor(context.getResources().getColor(R.color.red));
					}else{
						scoreView.setText("");
					}
				}else{
					scoreView.setText("");
				}
			}else{
				// Any other showScore value shows the item count through the template_selected
				// format string, in gray, even when the count is 0.
				scoreView.setText(String.format(getResourceString(R.string.template_selected), sumItemCount(tempAttrValueN.userScoreItems)));
				scoreView.setTextColor(context.getResources().getColor(R.color.gray1));
			}
		}
	}
}
