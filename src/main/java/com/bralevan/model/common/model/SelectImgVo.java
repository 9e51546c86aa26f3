/*
 * One pickable image: full path, thumbnail path and whether it is selected.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * <p/>提问图片
 */
public class SelectImgVo implements Serializable{

	public boolean isSelect;

	public String path;

	public String thumbPath;

}
