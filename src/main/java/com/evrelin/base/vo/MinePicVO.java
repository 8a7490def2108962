/*
 * Title and image address of one picture; it is Serializable, so it can be put into a Bundle or
 * Intent extra.
 */
package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * 我要晒单：图片标题和地址
 */
public class MinePicVO implements Serializable {
	private String title;
	private String image;

	public String getTitle() { return title; }
	public String getImage() { return image; }
}
