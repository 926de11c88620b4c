/*
 * Catalogue item model filled by Jackson from a JSON record and carried between components as a
 * Parcelable. It holds an id, a unique name, a count, free and app flags, localized titles, a
 * category, tags and a package name. Equality and hashing use unqName only. The displayed title
 * comes from ItemTitle.localizedText. Image locations are built under the bundled asset images
 * folder from unqName. titleComparator orders items alphabetically by that localized title.
 */
package com.calnetra.ltd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;
import java.util.List;

public class ItemInfo implements Parcelable
{

    /**
     * Compares lowercased titles, so "apple" sorts before "Banana". Items with a null or empty
     * title list compare as empty strings and sort first.
     */
    public static final Comparator<ItemInfo> titleComparator = new Comparator<ItemInfo>()
    {
        public int compare(ItemInfo left, ItemInfo right)
        {
            return left.getTitleText().toLowerCase().compareTo(right.getTitleText().toLowerCase());
        }
    };

    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>()
    {
        @Override
        public ItemInfo createFromParcel(Parcel in)
        {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size)
        {
            return new ItemInfo[size];
        }
    };

    private int id;
    private String unqName;
    private int count;
    private boolean free;
    private List<ItemTitle> titles;
    private ItemCategory category;
    private List<String> tags;
    private boolean app;
    private String packageName;

    public ItemInfo()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte,
     * where nonzero means true.
     */
    protected ItemInfo(Parcel in)
    {
        id = in.readInt();
        unqName = in.readString();
        count = in.readInt();
        free = in.readByte() != 0;
        titles = in.createTypedArrayList(ItemTitle.CREATOR);
        category = in.readParcelable(ItemCategory.class.getClassLoader());
        tags = in.createStringArrayList();
        app = in.readByte() != 0;
        packageName = in.readString();
    }

    public String getImagePath(String suffix)
    {
        String path = "file:///android_asset".concat("/images");

        path = path.concat("/").concat(unqName).concat("/").concat(unqName).concat("_").concat(suffix);

        return path;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ItemInfo itemInfo = (ItemInfo) o;

        return unqName != null ? unqName.equals(itemInfo.unqName) : itemInfo.unqName == null;
    }

    public ItemCategory getCategory()
    {
        return category;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns the same suffix for every item, regardless of its fields.
     */
    public String getFinalImageNameSuffix()
    {
        return "0.png";
    }

    public int getId()
    {
        return id;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public List<String> getTags()
    {
        return tags;
    }

    public List<ItemTitle> getTitle()
    {
        return titles;
    }

    public String getTitleText()
    {
        return ItemTitle.localizedText(titles);
    }

    public String getUnqName()
    {
        return unqName;
    }

    @Override
    public int hashCode()
    {
        return unqName != null ? unqName.hashCode() : 0;
    }

    public boolean isApp()
    {
        return app;
    }

    public boolean isFree()
    {
        return free;
    }

    /**
     * JSON keys mix hyphens (is-app, package-name) and underscores (is_free, unq_name). Each
     * annotation must match the source key exactly.
     */
    @JsonProperty("is-app")
    public void setApp(boolean app)
    {
        this.app = app;
    }

    @JsonProperty("category")
    public void setCategory(ItemCategory category)
    {
        this.category = category;
    }

    @JsonProperty("count")
    public void setCount(int count)
    {
        this.count = count;
    }

    @JsonProperty("is_free")
    public void setFree(boolean free)
    {
        this.free = free;
    }

    @JsonProperty("id")
    public void setId(int id)
    {
        this.id = id;
    }

    @JsonProperty("package-name")
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    @JsonProperty("tags")
    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    @JsonProperty("title")
    public void setTitle(List<ItemTitle> titles)
    {
        this.titles = titles;
    }

    @JsonProperty("unq_name")
    public void setUnqName(String unqName)
    {
        this.unqName = unqName;
    }

    @Override
    public String toString()
    {
        return "ItemInfo{" +
                "unqName='" + unqName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(unqName);
        dest.writeInt(count);
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeTypedList(titles);
        // writeParcelable records the class name, and the constructor supplies ItemCategory's
        // classloader to resolve it when reading back.
        dest.writeParcelable(category, flags);
        dest.writeStringList(tags);
        dest.writeByte((byte) (app ? 1 : 0));
        dest.writeString(packageName);
    }
}
