/*
 * Category record filled by Jackson from the keys unq_name and title and passed between Android
 * components as a Parcelable. Identity rests on unqName alone. equals and hashCode ignore the
 * title list, so two categories with the same unqName are interchangeable in sets and maps.
 */
package com.calnetra.ltd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ItemCategory implements Parcelable
{

    public static final Creator<ItemCategory> CREATOR = new Creator<ItemCategory>()
    {
        @Override
        public ItemCategory createFromParcel(Parcel in)
        {
            return new ItemCategory(in);
        }

        @Override
        public ItemCategory[] newArray(int size)
        {
            return new ItemCategory[size];
        }
    };

    private String unqName;
    private List<ItemTitle> titles;

    public ItemCategory()
    {
    }

    /**
     * Must read fields in the same order writeToParcel writes them: unqName, then the typed title
     * list.
     */
    protected ItemCategory(Parcel in)
    {
        unqName = in.readString();
        titles = in.createTypedArrayList(ItemTitle.CREATOR);
    }

    public String getUnqName()
    {
        return unqName;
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

        ItemCategory that = (ItemCategory) o;

        // Two null names count as equal.
        return unqName != null ? unqName.equals(that.unqName) : that.unqName == null;
    }

    @Override
    public int hashCode()
    {
        return unqName != null ? unqName.hashCode() : 0;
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
        return "ItemCategory{" +
                "unqName='" + unqName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(unqName);
        dest.writeTypedList(titles);
    }
}
