/*
 * Describes one folder of images: its path, a cover image path, a display name and an image count.
 * setPath also derives the name from the path, so a later setName call overrides that name.
 */
package com.pelrador.app.dhertool.gallery.engin;

/**
 * 图片目录实体类
 */
public class ImageFolder {
	/**
	 * 当前文件夹的路径
	 */
	private String path;
	/**
	 * 封面路径
	 */
	private String coverPath;
	/**
	 * 文件夹名称
	 */
	private String name;
	/**
	 * 文件夹下图片的数量
	 */
	private int imageCount;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;

		// Example: "/sdcard/DCIM" gives "/DCIM", keeping the slash, because substring starts at
		// the slash itself. A path with no slash, or whose only slash is at index 0 such as
		// "/DCIM", becomes the name unchanged.
		int lastIndexOf = this.path.lastIndexOf("/");
		if (lastIndexOf <= 0) {
			name = this.path;
		} else {
			name = this.path.substring(lastIndexOf);
		}

	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

}
