/*
 * Serializable template instance description with ids, category, alias name and icon, flags and a
 * list of BusiTypeV2 entries that starts empty. Serializing it also requires each BusiTypeV2 in
 * that list to be Serializable.
 */
package com.bralevan.service.module.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperServiceTemplateV2 implements Serializable{
	public String templateId;
	/**名称，应该用“项目名称”*/
	public String templateName;
	/**模板实例Id*/
	public String templateInstId;
	/**二级目录Id*/
	public String categoryId;
	/**是否是历史数据,仅在构造服务的时候有用*/
	public boolean isNew;
	/**二级目录名称，*/
	public String aliasName;
	/**别名图标，*/
	public String aliasIcon;
	/**templateDifId，模板实例拓展Id*/
	public String templateDifId;
	/**是否是预约单*/
	public String isBespeak;
	/**服务名称*/
	public ArrayList<BusiTypeV2> busiTypeV2List = new ArrayList<BusiTypeV2>();
}
