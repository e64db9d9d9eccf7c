/*
 * Builds the settings screen from a layout chosen by OS version and shows the current theme. It
 * wires check boxes, promotion links and a theme gallery to ProfileManager, SolneTiaActivity and
 * Themes. Check box changes are forwarded at once, with no separate save step. Choosing a theme
 * writes the shared static Themes.selectedTheme and asks SolneTiaActivity to reapply its theme,
 * and a click also closes this screen. Any exception during setup closes the activity.
 */
package solnetia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsActivity extends Activity
{
    private TextView selectedTheme;
    private ImageButton promotionButton;
    private TextView promotionLink;
    private CheckBox autoStartCheckBox;
    private CheckBox notificationCheckBox;
    private CheckBox defaultNotificationsCheckBox;
    private AdManager ads;
    /**
     * Self reference used inside the gallery's anonymous listener, where this would refer to the
     * listener.
     */
    private SettingsActivity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if(ProfileManager.instance().getOSVersion() >= 14)
            setContentView(R.layout.settingslayout_ics);
        else
            setContentView(R.layout.settingslayout);
        
        activity = this;
        
        try
        {
            selectedTheme = (TextView) findViewById(R.id.ThemeTextView);
            // Themes must already have its context set, since the theme array is filled only by
            // Themes.setContext.
            selectedTheme.setText(Themes.instance().getTheme(Themes.selectedTheme).name);

            notificationCheckBox = (CheckBox) findViewById(R.id.NotificationCheckBox);
            // Each box gets its stored value before its listener is attached, so this setChecked
            // call does not echo back into ProfileManager or SolneTiaActivity.
            notificationCheckBox.setChecked(ProfileManager.instance().getNotificationsEnabled());
            notificationCheckBox.setOnCheckedChangeListener(onNotificationCheckChangeListener);

            // The default notification box is looked up and wired only up to version 14; on later
            // versions its field stays null.
            if(ProfileManager.instance().getOSVersion() <= 14)
            {
                defaultNotificationsCheckBox = (CheckBox) findViewById(R.id.DefaultNotificationCheckBox);
                defaultNotificationsCheckBox.setChecked(ProfileManager.instance().getDefaultNotificationsEnabled());
                defaultNotificationsCheckBox.setOnCheckedChangeListener(onDefaultCheckChangeListener);
            }

            autoStartCheckBox = (CheckBox) findViewById(R.id.AutoStartCheckBox);
            autoStartCheckBox.setChecked(ProfileManager.instance().getAutoStart());
            autoStartCheckBox.setOnCheckedChangeListener(onAutoStartCheckChangeListener);

            promotionLink = (TextView) findViewById(R.id.PromotionLink);
            promotionLink.setOnClickListener(promotionLinkClickListener);

            promotionButton = (ImageButton) findViewById(R.id.PromotionImageButton);
            promotionButton.setOnClickListener(promotionImageClickListener);

            Gallery g = (Gallery) findViewById(R.id.ThemesGallery);
            g.setAdapter(new ImageAdapter(this));
            // Opens the gallery on the theme now in use.
            g.setSelection(Themes.selectedTheme); 

            g.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView parent, View v, int position, long id)
                {
                    // Drops positions outside the theme array, since getTheme does no bounds
                    // check.
                    if((position < 0) || (position >= Themes.instance().getCount()))
                        return;
                    
                    selectedTheme.setText("Selected Theme: " + Themes.instance().getTheme(position).name);
                    // Writing the shared static index is what changes the theme; setCustomTheme on
                    // the main activity then applies it.
                    Themes.selectedTheme = position;
                    SolneTiaActivity.instance().setCustomTheme();
                    // A click confirms the choice and closes settings, while onItemSelected
                    // applies a theme as the user scrolls but leaves the screen open.
                    activity.finish();
                }
            });        

            g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if((position < 0) || (position >= Themes.instance().getCount()))
                        return;
                    
                    selectedTheme.setText("Selected Theme: " + Themes.instance().getTheme(position).name);
                    Themes.selectedTheme = position;
                    SolneTiaActivity.instance().setCustomTheme();
                }

                public void onNothingSelected(AdapterView<?> parent)
                {        	
                }    

            });

            // Ads are started last, so a failure in any lookup above skips them and goes to the
            // catch.
            ads = new AdManager(this);
            ads.show();
        }
        catch (Exception e)
        {
            // Any failure during setup, such as a missing view or an unfilled theme list, closes
            // the screen.
            this.finish();      
        }    	
    }
    
    protected void onResume()
    {
        super.onResume();
    }
    
    CompoundButton.OnCheckedChangeListener onNotificationCheckChangeListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            SolneTiaActivity.instance().setNotifications(isChecked);
        }
    };
    
    CompoundButton.OnCheckedChangeListener onDefaultCheckChangeListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            SolneTiaActivity.instance().setDefaultNotifications(isChecked);
        }
    };

    CompoundButton.OnCheckedChangeListener onAutoStartCheckChangeListener = new CompoundButton.OnCheckedChangeListener() 
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            ProfileManager.instance().setAutoStart(isChecked);
        }
    };

    View.OnClickListener promotionImageClickListener = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
            launchPromotion();
        }
    };

    View.OnClickListener promotionLinkClickListener = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
            launchPromotion();
        }
    };

    private void launchPromotion()
    {
        // Opens an app store search through a market URI.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=%22Sample%20Studio%22"));
        startActivity(goToMarket);
    }
    
    /**
     * Feeds the gallery one preview image per theme, with both the item and its id equal to the
     * position.
     */
    public class ImageAdapter extends BaseAdapter 
    {
        int mGalleryItemBackground;

        private Context context;

        public ImageAdapter(Context c) 
        {
            context = c;
            // Reads the gallery item background from the styled attributes and recycles the
            // TypedArray right after, as that class requires.
            TypedArray attr = context.obtainStyledAttributes(R.styleable.ThemeSelectorGallery);
            mGalleryItemBackground = attr.getResourceId(R.styleable.ThemeSelectorGallery_android_galleryItemBackground, 0);
            attr.recycle();
        }

        public int getCount() 
        {
            return Themes.instance().getCount(); 
        }

        public Object getItem(int position) 
        {
            return position;
        }

        public long getItemId(int position) 
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // Negative positions are clamped to the first theme.
            if(position < 0)
                position = 0;
            if(position > Themes.instance().getCount())
                position = Themes.instance().getCount() - 1;
            
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(Themes.instance().getTheme(position).resource);
            // Each preview is 238 by 176 pixels, with FIT_CENTER scaling it to fit inside that box
            // while keeping its aspect ratio.
            imageView.setLayoutParams(new Gallery.LayoutParams(238, 176));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundResource(mGalleryItemBackground);
            imageView.setBackgroundColor(Color.TRANSPARENT);

            return imageView;
        }
    }
}
