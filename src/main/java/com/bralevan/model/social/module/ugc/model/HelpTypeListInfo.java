/*
 * Help types split into two lists, one for asking for help and one for providing help.
 */
package com.bralevan.model.social.module.ugc.model;

import java.util.List;

/**
 * 帮忙类型列表信息
 */
public class HelpTypeListInfo {

        public List<HelpTypeInfo> askForHelp;
        public List<HelpTypeInfo> provideHelp;

}
