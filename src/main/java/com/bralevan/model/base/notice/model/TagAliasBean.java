/*
 * Public fields describing a tag or alias operation, with toString printing all four fields on one
 * line.
 */
package com.bralevan.model.base.notice.model;

import java.util.Set;

/**
 * 极光的tag alias 保存
 */
public class TagAliasBean {

	public int action;
	public Set<String> tags;
	public String alias;
	public boolean isAliasAction;

	@Override
	public String toString() {
		return "TagAliasBean{" +
				"action=" + action +
				", tags=" + tags +
				", alias='" + alias + '\'' +
				", isAliasAction=" + isAliasAction +
				'}';
	}
}
