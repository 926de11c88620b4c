/*
 * One language-tagged title string, filled from the JSON keys lang and text and made parcelable.
 * localizedText picks the entry for the current app locale from a list, relying on equals
 * comparing lang alone.
 */
package com.calnetra.ltd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnetra.ltd.helpers.LocaleHelper;

import java.util.List;
import java.util.Locale;

public class ItemTitle implements Parcelable
{

    public static final Creator<ItemTitle> CREATOR = new Creator<ItemTitle>()
    {
        @Override
        public ItemTitle createFromParcel(Parcel in)
        {
            return new ItemTitle(in);
        }

        @Override
        public ItemTitle[] newArray(int size)
        {
            return new ItemTitle[size];
        }
    };

    private String lang;
    private String text;

    public ItemTitle()
    {
    }

    /**
     * Field order must mirror writeToParcel.
     */
    protected ItemTitle(Parcel in)
    {
        lang = in.readString();
        text = in.readString();
    }

    public ItemTitle(String lang, String text)
    {
        this.lang = lang;
        this.text = text;
    }

    /**
     * Probes the list with a text-less ItemTitle, which matches on language only. For titles [en
     * "Cat", ar "Qitta"], locale ar returns "Qitta". Locale fr finds no match (-1), so the first
     * entry "Cat" is used. A null or empty list gives "". The result can still be null if the
     * chosen entry has no text.
     */
    public static String localizedText(List<ItemTitle> titles)
    {
        String text;
        if (titles == null || titles.isEmpty())
        {
            text = "";
        }
        else
        {
            Locale currentLocale = LocaleHelper.getInstance().getCurrentLocale();
            int index = titles.indexOf(new ItemTitle(currentLocale.getLanguage(), null));

            if (index != -1)
            {
                text = titles.get(index).getText();
            }
            else
            {
                text = titles.get(0).getText();
            }
        }
        return text;
    }

    public String getText()
    {
        return text;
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

        ItemTitle itemTitle = (ItemTitle) o;

        // Text is ignored, so titles differ only by language. Two null langs are equal.
        return lang != null ? lang.equals(itemTitle.lang) : itemTitle.lang == null;
    }

    @Override
    public int hashCode()
    {
        return lang != null ? lang.hashCode() : 0;
    }

    @JsonProperty("lang")
    public void setLang(String lang)
    {
        this.lang = lang;
    }

    @JsonProperty("text")
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return "ItemTitle{" +
                "lang='" + lang + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(lang);
        dest.writeString(text);
    }
}
