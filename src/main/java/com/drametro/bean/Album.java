/*
 * Plain data holder for one album entry in a recommendation list.
 */
package com.drametro.bean;

/**
 * 		专辑推荐列表项实体
 */

public class Album {

    public String mName;				// 专辑名
    public String mCoverUrl;			// 封面地址
    public String mNum;					// 内含资源数
}
