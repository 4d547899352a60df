/*
 * Describes one font offered for download or purchase: its identifiers, name, price and price
 * state, URLs and paths, download progress and payment message. It can be flattened into an
 * Android Parcel and rebuilt from one; writeToParcel and readFromParcel must touch the same fields
 * in the same order, and CREATOR rebuilds through the Parcel constructor. Equality and hash code
 * use only fontId, itemId, name, resourceType and subId, so two objects that differ only in price,
 * progress or paths count as the same font.
 */
package com.tormelin.bookread.setting.color;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

public class FontInfo {
    
    private String fontId;
    
	/**
	 * 排序
	 */
	private int position;

    private String subId;
    
    private String itemId;
    
    private String name;
    
    private int resourceType;

    private String size;
    
    private String price;
    
    private String fontUrl;
    
        
    private String posterUrl;
    
    private String baseUrl;
    
    private String relativePath;
    
    /**
     * FontManager.queryFonts copies this onto cached entries whose name and itemId match.
     */
    private int priceState;
    
    /** 字体标记 */
    private int typefaceTag;
    
    private int paymentHint;
    
    /**
     * Written by FontManager.updateDownloadProgress for the entry at a given list index.
     */
    private int progress;
    
    /**
     * 预览的文本
     */
    private String previewText;
    
    /**
     * 保存路径
     */
    private String fontPath;
    
    /**
     * 文件名
     */
    private String fileName;
    
    /**
     * 字体支付错误信息
     */
    private String payMessage;
    
    public static final int UNSET_VALUE = Integer.MIN_VALUE;
    
    /**
     * Combines the horizontal and vertical centering flags, which has the same effect as
     * Gravity.CENTER.
     */
    public static final int GRAVITY_CENTER = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
    
    public FontInfo() {
    }
    
    /**
     * Fills every field straight from the parcel, which must be positioned at data written by
     * writeToParcel.
     */
    public FontInfo(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * 设置price
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }
    
    /**
     * 设置price state
     * @param priceState the priceState to set
     */
    public void setPriceState(int priceState) {
        this.priceState = priceState;
    }
    
    public void setProgress(int progress) {
		this.progress = progress;
	}
    
    /**
     * @param relativePath the relativePath to set
     */
    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
    
    /**
     * 设置resource type
     * @param resourceType the resourceType to set
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
    
    /**
     * 设置size
     * @param size the size to set
     */
    public void setSize(String size) {
        this.size = size;
    }
    
    /**
     * @param subId the subId to set
     */
    public void setSubId(String subId) {
        this.subId = subId;
    }
    
    public void setTypefaceTag(int typefaceTag) {
		this.typefaceTag = typefaceTag;
	}

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is nine strings, then six ints, then five strings, and readFromParcel mirrors it.
     * A field added here without the matching slot there shifts every later read. The flags are
     * ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // 注意写入Parcel的顺序跟读出的顺序必须保持一致
        dest.writeString(fontId);
        dest.writeString(subId);
        dest.writeString(itemId);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(price);
        dest.writeString(posterUrl);
        dest.writeString(baseUrl);
        dest.writeString(relativePath);
        dest.writeInt(resourceType);
        dest.writeInt(priceState);
        dest.writeInt(typefaceTag);
        dest.writeInt(position);
        dest.writeInt(paymentHint);
        dest.writeInt(progress);
        dest.writeString(previewText);
        dest.writeString(fontUrl);
        dest.writeString(fontPath);
        dest.writeString(fileName);
        dest.writeString(payMessage);
        
        
    }

    /**
     * Reads in write order. A parcel written with a different layout produces shifted values, for
     * example a price read into size.
     */
    public void readFromParcel(Parcel src) {
    	
        // 注意读取Parcel的顺序
    	fontId = src.readString();
    	subId = src.readString();
    	itemId = src.readString();
    	name = src.readString();
    	size = src.readString();
    	price = src.readString();
    	posterUrl = src.readString();
    	baseUrl = src.readString();
        relativePath = src.readString();
        resourceType = src.readInt(); 
        priceState = src.readInt();
        typefaceTag = src.readInt();
        position = src.readInt();
        paymentHint = src.readInt();
        progress = src.readInt();
        previewText = src.readString();
        fontUrl = src.readString();
        fontPath = src.readString();
        fileName = src.readString();
        payMessage = src.readString();
        
    }

    /**
     * Rebuilds through the Parcel constructor. newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Parcelable.Creator<FontInfo> CREATOR = new Parcelable.Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel source) {
            return new FontInfo(source);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    /**
     * @return the baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }
    
    public String getFontId() {
        return fontId;
    }
    
    public String getItemId() {
        return itemId;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPayMessage() {
		return payMessage;
	}
    
	/**
	 * Null-safe comparison of the five identity fields. Because it requires the exact same class,
	 * a subclass instance never equals a plain FontInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FontInfo other = (FontInfo) obj;
		if (fontId == null) {
			if (other.fontId != null)
				return false;
		} else if (!fontId.equals(other.fontId))
			return false;
		if (itemId == null) {
			if (other.itemId != null)
				return false;
		} else if (!itemId.equals(other.itemId))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (resourceType != other.resourceType)
			return false;
		if (subId == null) {
			if (other.subId != null)
				return false;
		} else if (!subId.equals(other.subId))
			return false;
		return true;
	}
    
    public int getPaymentHint() {
		return paymentHint;
	}
    
    public int getPosition() {
		return position;
	}
    
    /**
     * Hashes the same five fields as equals, using multiplier 31 and 0 for null, so equal objects
     * get equal hashes. For example, all strings null and resourceType 2 give 28629213.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fontId == null) ? 0 : fontId.hashCode());
		result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + resourceType;
		result = prime * result + ((subId == null) ? 0 : subId.hashCode());
		return result;
	}
    
    /**
     * @return the posterUrl
     */
    public String getPosterUrl() {
        return posterUrl;
    }
    
    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }
    
    public int getPriceState() {
		return priceState;
	}
    
    public int getProgress() {
		return progress;
	}
    
    /**
     * @return the relativePath
     */
    public String getRelativePath() {
        return relativePath;
    }
    
    /**
     * @return the resourceType
     */
    public int getResourceType() {
        return resourceType;
    }
    
    /**
     * @return the size
     */
    public String getSize() {
        return size;
    }
    
    public String getSubId() {
		return subId;
	}
    
    public int getTypefaceTag() {
		return typefaceTag;
	}
    
    /**
     * @param baseUrl the baseUrl to set
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    
    public void setFontId(String id) {
        this.fontId = id;
    }
    
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPayMessage(String payMessage) {
		this.payMessage = payMessage;
	}
    
    public void setPaymentHint(int paymentHite) {
		this.paymentHint = paymentHite;
	}
    
    public void setPosition(int position) {
		this.position = position;
	}
    
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }
}
