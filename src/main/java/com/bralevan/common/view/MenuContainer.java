/*
 * Builds a page of menu widgets from grouped menu data and forwards page lifecycle phases to them.
 * buildWidgets walks each parent group and creates widgets by reflection from the classes that
 * subclasses resolve per type. It adds unpinned views to the container and registers every created
 * widget in widgets; menu widgets are also filed by type in widgetGroups. bindMenuInfos must run
 * after buildWidgets, since it feeds second-round data only to widgets already filed in
 * widgetGroups. Subclasses supply the type-to-class mapping, the pinned test, and the padding and
 * Bundle for each type.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevan.common.R;
import com.bralevan.base.callback.PhaseCallback;
import com.bralevan.common.utils.ConfigLoader;
import com.bralevan.common.view.menu.GroupServiceView;
import com.bralevan.common.view.menu.MenuWidget;
import com.bralevan.common.view.menu.RequestWidget;
import com.bralevan.common.view.menu.ServiceView;
import com.bralevan.common.view.menu.WidgetViewPadding;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 菜单小部件容器
 *
 */
public abstract class MenuContainer implements PhaseCallback {
	/**
	 * Set when any built widget has a pinned type; pinnedWidget keeps only the first such widget,
	 * and pinned widgets are never added to the container view.
	 */
	protected boolean hasPinnedWidget = false;//有度身定制的类型
	protected MenuWidget pinnedWidget = null;//度身定制的类型对象
	/**key: 类型键，value:键对应的部件数组*/
	protected Map<String, ArrayList<MenuWidget>> widgetGroups = new LinkedHashMap<String, ArrayList<MenuWidget>>();
	/**部件数组*/
	protected ArrayList<ServiceView<?>> widgets = new ArrayList<ServiceView<?>>();
	
	protected Context context;
	protected ViewGroup container;
	/**部件标识*/
	protected String configKey;
	
	/**需二次请求获取数据的部件类型*/
	private String[] specialWidgetTypes = new String[]{
			"70001",
			"20010",
			"20007",
			"20008",
			"20011",
			"30004",
			"20099",
			"100001",
			"70002",
			"99001",
			"99003",
			"99002",
			"99004",
			"110001",
	};
	
	/**
	 * 构造器
	 * @param context 环境变量
	 * @param container 容器
	 * @param configKey 部件标识，用于获取默认部件的内边距和背景，为空表示不需获取，可直接在各部件<br/>
	 * 自行获取背景和内边距
	 */
	public MenuContainer(Context context, ViewGroup container, String configKey){
		this.context = context;
		this.container = container;
		this.configKey = configKey;
	}
	
	/**
	 * 构造器
	 * @param context 环境变量
	 * @param container 容器
	 */
	public MenuContainer(Context context, ViewGroup container){
		// The empty configKey is passed unchanged to resolvePadding, resolveBundle and
		// ConfigLoader.
		this(context, container, "");
	}
	
	/**
	 * 清空小部件
	 */
	public void clearWidgets(){
		if(container != null){
			container.removeAllViews();
		}
		// The pinned widget is released but its reference is kept, and widgetGroups is left as is;
		// buildWidgets resets both, so bindMenuInfos after a clear can still reach the old menu
		// widgets.
		if(pinnedWidget != null){
			pinnedWidget.onRelease();
			hasPinnedWidget = false;
		}
		widgets.clear();
	}
	
	/**
	 * 添加小部件
	 * @param widget 部件
	 */
	public void addWidget(ServiceView<?> widget){
		// contains uses equals, so a widget added twice is registered once and gets each lifecycle
		// call once.
		if(!widgets.contains(widget)){
			widgets.add(widget);
		}
	}
	
	/**
	 * 添加部件视图
	 * @param child
	 */
	public void addView(View child){
		if (container != null && child != null){
			container.addView(child);
		}
	}
	
	/************************* 生命周期辅助方法 **************************/
	@Override
	public void onPrepare() {
		// Phases map as onPrepare to resumeWidgets, onExecute to pauseWidgets and onFinish to
		// destroyWidgets, and each passes the same phase name on to every registered widget in
		// registration order.
		resumeWidgets();
	}
	
	@Override
	public void onExecute() {
		pauseWidgets();
	}
	
	@Override
	public void onFinish() {
		destroyWidgets();
	}
	
	/**
	 * 暂停小部件
	 */
	protected final void pauseWidgets(){
		for(ServiceView<?> widget : widgets){
			widget.onExecute();
		}
	}
	
	/**
	 * 重新执行小部件
	 */
	protected final void resumeWidgets(){
		for(ServiceView<?> widget : widgets){
			widget.onPrepare();
		}
	}
	
	/**
	 * 销毁小部件
	 */
	protected final void destroyWidgets(){
		for(ServiceView<?> widget : widgets){
			widget.onFinish();
		}
	}
	
	/**
	 * Linear scan over the fixed type list; a null type matches nothing because equals is called
	 * on the list entry.
	 */
	private boolean isSpecialWidgetType(String widgetType){
		for(String type: specialWidgetTypes){
			if(type.equals(widgetType)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 绑定菜单信息数据，用于二次请求
	 * @param menuInfoGroupParents
	 */
	@SuppressWarnings("unchecked")
	public void bindMenuInfos(ArrayList<MenuInfoGroupParent> menuInfoGroupParents){
		if((menuInfoGroupParents == null) || (menuInfoGroupParents.size() == 0)){
			return;
		}
		
		// Keys join the first menu item's disGroup with the widget type, e.g. disGroup 2 and type
		// 20010 give 220010; a later group with the same key replaces the earlier list.
		Map<String, ArrayList> tempWidgetGroups = 
			new LinkedHashMap<String, ArrayList>();
		
		//拆分服务模块
		for(int i = 0; i < menuInfoGroupParents.size(); i++){
			for(int k = 0; k < menuInfoGroupParents.get(i).menuInfoGroups.size(); k++){
				//需二次请求获取数据的部件类型
				if(isSpecialWidgetType(
					menuInfoGroupParents.get(i).menuInfoGroups.get(k).widgetType)){
					// Groups with no items are skipped, which also keeps the get(0) below in
					// range.
					if(menuInfoGroupParents.get(i).menuInfoGroups.get(k).menuInfos.size()
						> 0){
						tempWidgetGroups.put(
							menuInfoGroupParents.get(i).menuInfoGroups.get(k).menuInfos.
								get(0).disGroup + menuInfoGroupParents.get(i)
								.menuInfoGroups.get(k).widgetType, 
							
							menuInfoGroupParents.get(i).menuInfoGroups.get(k)
								.menuInfos);
					}
				}
			}
		}
		
		//检查模块数组中是否有二次请求成功的类型，根据widgetType loadData 子部件
		for(Map.Entry<String, ArrayList<MenuWidget>> entry: widgetGroups.entrySet()){
			// Each MenuWidget builds the same key from its own disGroup and type; widgets with no
			// matching entry keep their current data, and request widgets are never reached
			// because they are not filed in widgetGroups.
			ArrayList<MenuWidget> list = entry.getValue();
			for(int i = 0; i < list.size(); i++){
				ArrayList menuInfos =
						tempWidgetGroups.get(list.get(i).getDisGroup() + list.get(i).getWidgetType());
				
				if(menuInfos != null){
					//二次加载, 加载数据
					list.get(i).loadData(menuInfos);
				}
			}
		}
	}
	
	/**
	 * 创建部件组件
	 * @param datas 菜单数据信息
	 */
	@SuppressWarnings("unchecked")
	public void buildWidgets(ArrayList<MenuInfoGroupParent> datas){
		ArrayList<MenuInfoGroupParent> menuInfoGroups = datas;
		// Null or empty data leaves all state untouched and skips both build hooks.
		if (menuInfoGroups != null && menuInfoGroups.size() > 0){
			onBuildStart(menuInfoGroups);
			// Resetting happens after onBuildStart and drops the previous type map and pinned
			// widget; widgets and the container views are not cleared here, so old entries remain
			// unless clearWidgets ran first.
			widgetGroups.clear();
			hasPinnedWidget = false;
			if(pinnedWidget != null){
				pinnedWidget.onRelease();
				pinnedWidget = null;
			}
			//根据分组加载部件
			for(int i = 0; i < menuInfoGroups.size(); i++){
				MenuInfoGroupParent menuInfoGroupParent = menuInfoGroups.get(i);
				// A group widget is built only for shown parents that have children. It is
				// registered for lifecycle calls but not added to the container here, and it stays
				// unregistered when the first child's type is pinned.
				if (menuInfoGroupParent.menuInfoGroups.size() > 0 && menuInfoGroupParent.disGroupIsShow == 1){
					GroupServiceView groupServiceView = (GroupServiceView)
							this.createGroupWidget(menuInfoGroupParent,
							this.resolvePadding(configKey, menuInfoGroupParent.disGroupWidgetType),
							this.resolveBundle(configKey, menuInfoGroupParent.disGroupWidgetType));
					if (groupServiceView != null){
						if(isPinnedType(menuInfoGroupParent.menuInfoGroups.get(0).widgetType) == false){
							addWidget(groupServiceView);
						}						
					}
				}
				// 按类型分组保存部件，用于更新服务模块
				for (int j = 0; j < menuInfoGroupParent.menuInfoGroups.size(); j++){
					String type = menuInfoGroupParent.menuInfoGroups.get(j).widgetType;
					// A menu widget is tried first; a null result, from an unresolved type or a
					// failed construction, falls through to a request widget.
					MenuWidget itemView = (MenuWidget)
							this.createMenuWidget(menuInfoGroupParent.menuInfoGroups.get(j),
							this.resolvePadding(configKey, type),
							this.resolveBundle(configKey, type));
					if (itemView != null){
						// Pinned widgets set the flag and only the first becomes pinnedWidget, but
						// all of them still join widgets and widgetGroups for lifecycle calls and
						// second-round data.
						if(isPinnedType(menuInfoGroupParent.menuInfoGroups.get(j).widgetType)){
							hasPinnedWidget = true;						
							if(pinnedWidget == null){
								pinnedWidget = itemView;
							}							
						}else{
							addView(itemView);
						}
						addWidget(itemView);
						//widget的分配
						if(widgetGroups.containsKey(type)){
							widgetGroups.get(type).add(itemView);
						}else{
							ArrayList<MenuWidget> widgets = new ArrayList<MenuWidget>();
							widgets.add(itemView);
							widgetGroups.put(type, widgets);
						}
					}else{
						RequestWidget requestWidget = (RequestWidget)
								this.createRequestWidget(menuInfoGroupParent.menuInfoGroups.get(j),
								this.resolvePadding(configKey, type),
								this.resolveBundle(configKey, type));
						if(requestWidget != null){
							if(isPinnedType(menuInfoGroupParent.menuInfoGroups.get(j).widgetType)){
								hasPinnedWidget = true;								
								if(pinnedWidget == null){
									pinnedWidget = requestWidget;
								}								
							}else{
								addView(requestWidget);
							}
							// Request widgets start loading their own data right after
							// registration through onRetry, and they are not filed in
							// widgetGroups.
							addWidget(requestWidget);		
							//真实数据访问
							requestWidget.onRetry();
						}
					}
				}
				
				// 加分割细线
				if (menuInfoGroupParent.disGroupIsMargin == 1){
					// A divider follows each parent except the last, and only when at least one
					// child is unpinned, so a parent whose children are all pinned adds neither a
					// visible view nor a divider.
					if (i != menuInfoGroups.size() - 1){
						boolean hasUnpinnedType = false;
						for(MenuInfoGroup group: menuInfoGroupParent.menuInfoGroups){
							if(!isPinnedType(group.widgetType)){
								hasUnpinnedType = true;
								break;
							}
						}
						
						if(hasUnpinnedType){
							addView(createDivider());
						}						
					}
				}
			}
			onBuildFinished(menuInfoGroups);
		}		
	}
	
	/**
	 * Hook called with the data before any state is reset; the default does nothing.
	 */
	protected void onBuildStart(ArrayList<MenuInfoGroupParent> menuInfoGroups){
		
	}
	
	protected void onBuildFinished(ArrayList<MenuInfoGroupParent> menuInfoGroups){
		
	}
	
	/**
	 * 创建分割线
	 * @return
	 */
	protected View createDivider(){
		View seperator = new View(context);
		int color;
		try {
			// Element 0 of the config is a color string; any failure, such as an unparsable value
			// or a missing entry, falls back to more_light_gray.
			color = Color.parseColor(ConfigLoader.getInstance().getGroupDistance(configKey)[0]);
		} catch (Exception e) {
			color = context.getResources().getColor(R.color.more_light_gray);
		}
		seperator.setBackgroundColor(color);
		ConfigLoader.getInstance().getGroupDistance(configKey);			
		// Elements 1 to 3 are dimen resource names for height, start margin and end margin; an
		// empty name gives 0, and an unknown height name falls back to x10.
		String temp = ConfigLoader.getInstance().getGroupDistance(configKey)[1];
		int height = 0;
		if (TextUtils.isEmpty(temp)){
			height = 0;
		}else{
			int res = context.getResources().getIdentifier(temp, "dimen", context.getPackageName());
			if (res == 0){
				res = context.getResources().getIdentifier("x10", "dimen", context.getPackageName());
			}
			height = context.getResources().getDimensionPixelSize(res);
		}
		int marginStart = 0;
		temp = ConfigLoader.getInstance().getGroupDistance(configKey)[2];			
		if (TextUtils.isEmpty(temp)){
			marginStart = 0;
		}else{
			int res = context.getResources().getIdentifier(temp, "dimen", context.getPackageName());
			marginStart = context.getResources().getDimensionPixelSize(res);
		}
		int marginEnd = 0;
		temp = ConfigLoader.getInstance().getGroupDistance(configKey)[3];
		if (TextUtils.isEmpty(temp)){
			marginEnd = 0;
		}else{
			int res = context.getResources().getIdentifier(temp, "dimen", context.getPackageName());
			marginEnd = context.getResources().getDimensionPixelSize(res);
		}
		// -1 is MATCH_PARENT; the margins are set on the same params object after it is assigned,
		// and they still apply because the view holds that object.
		LinearLayout.LayoutParams seperatorParams = new LinearLayout.LayoutParams(-1, height);
		seperator.setLayoutParams(seperatorParams);
		seperatorParams.setMargins(marginStart, 0, marginEnd, 0);
		
		return seperator;
	}
	
	/**
	 * 创建服务区组件
	 * @param menuInfoGroupParent
	 * @param padding
	 * @param bundle
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends GroupServiceView> T createGroupWidget(MenuInfoGroupParent menuInfoGroupParent, WidgetViewPadding padding, Bundle bundle){
		// The resolved class needs a public constructor taking Context, MenuInfoGroupParent,
		// WidgetViewPadding and Bundle, since getConstructor finds only public ones; onRecycle
		// runs on every new instance before it is returned.
		try {
			Class<? extends GroupServiceView> clazz = 
					resolveGroupWidgetClass(menuInfoGroupParent.disGroupWidgetType);
			if(clazz == null){
				return null;
			}
			//生成对象
			Constructor<? extends GroupServiceView> constructor =
					clazz.getConstructor(new Class[]{Context.class, MenuInfoGroupParent.class, WidgetViewPadding.class, Bundle.class});
			GroupServiceView serviceView = constructor.newInstance(context, menuInfoGroupParent, padding, bundle);
			serviceView.onRecycle();
			return (T)serviceView;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	/**
	 * 创建菜单部件
	 * @param menuInfoGroup
	 * @param padding
	 * @param bundle
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends MenuWidget> T createMenuWidget(MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle bundle){
		try {
			// Same reflective pattern with a MenuInfoGroup argument; a null here is what lets
			// buildWidgets try a request widget instead.
			Class<? extends MenuWidget> clazz = 
					resolveMenuWidgetClass(menuInfoGroup.widgetType);
			if(clazz == null){
				return null;
			}
			//生成对象
			Constructor<? extends MenuWidget> constructor =
					clazz.getConstructor(new Class[]{Context.class, MenuInfoGroup.class, WidgetViewPadding.class, Bundle.class});
			MenuWidget serviceView = constructor.newInstance(context, menuInfoGroup, padding, bundle);
			serviceView.onRecycle();
			return(T) serviceView;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	/**
	 * 生成请求部件
	 * @param menuInfoGroup
	 * @param padding
	 * @param bundle
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends RequestWidget> T createRequestWidget(MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle bundle){
		try {
			// Same pattern for request widgets; the caller still has to call onRetry to start
			// loading.
			Class<? extends RequestWidget> clazz = 
					resolveRequestWidgetClass(menuInfoGroup.widgetType);
			if(clazz == null){
				return null;
			}
			//生成对象
			Constructor<? extends RequestWidget> constructor =
					clazz.getConstructor(new Class[]{Context.class, MenuInfoGroup.class, WidgetViewPadding.class, Bundle.class});
			RequestWidget requestWidget = constructor.newInstance(context, menuInfoGroup, padding, bundle);
			requestWidget.onRecycle();
			return (T)requestWidget;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	/**
	 * 查找指定类型的部件
	 * @param tag
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final <T1 extends RequestWidget> T1 findWidget(Class<T1> tag){
		// Matches the exact runtime class, so subclasses of tag do not match; the first widget in
		// registration order wins, or null is returned.
		for(ServiceView<?> widget : widgets){
			if(widget.getClass() == tag){
				return (T1)widget;
			}
		}
		
		return null;
	}
	
	/**
	 * 查找指定类型的全部部件
	 * @param tag
	 * @return
	 */
	public final <T1 extends RequestWidget> List<T1> findWidgets(Class<T1> tag){
		// Uses the same exact-class test and returns an empty list, never null, when nothing
		// matches.
		List<T1> widgetList = new ArrayList<T1>();
		for(ServiceView<?> widget : widgets){
			if(widget.getClass() == tag){
				widgetList.add((T1)widget);
			}
		}
		
		return widgetList;
	}
	
	/**
	 * 获取服务模块View类型
	 * @param type
	 * @return
	 */
	protected abstract Class<? extends GroupServiceView> resolveGroupWidgetClass(String type);
	
	/**
	 * 获取菜单部件类型
	 * @param type
	 * @return
	 */
	protected abstract Class<? extends MenuWidget> resolveMenuWidgetClass(String type);
	
	/**
	 * 获取请求部件类型
	 * @param type
	 * @return
	 */
	protected abstract Class<? extends RequestWidget> resolveRequestWidgetClass(String type);
	
	/**
	 * 是否为特殊控件，此类控件不加入容器视图
	 * @param type
	 * @return
	 */
	protected abstract boolean isPinnedType(String type);

	
	/**
	 * 构建控件所需的GroupView参数Bundle
	 * @param configKey
	 * @param remark
	 * @return
	 */
	protected abstract Bundle resolveBundle(String configKey, String remark);
	
	/**
	 * 构建控件所需的Padding
	 * @param configKey
	 * @param remark
	 * @return
	 */
	protected abstract WidgetViewPadding resolvePadding(String configKey, String remark);

	
}
