package com.bralevan.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 帮忙类型信息
 */
public class HelpTypeInfo implements Serializable {

        public String labelId;// 标签ID  取值范围 1,9,12,18
        public String labelName;// 标签名称  取值范围  ['帮顶商圈', '帮拼团', '帮监督', '帮采购']

}
