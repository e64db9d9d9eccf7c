/*
 * Builds the theme list and serves it from a lazily created singleton, with the chosen index kept
 * in the static selectedTheme. The list exists only after setContext, which reads the SIM country
 * and fills the array; getTheme and getCount fail before that. A US SIM adds one theme at index 3,
 * which shifts every later index by one.
 */
package solnetia.core;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Themes
{      
    /**
     * Index into the theme array, shared with the settings screen and not bounds-checked here.
     */
    public static int selectedTheme = 0;
    private static Themes instance = null;
    private Context context;
    private Theme themes[];

    public static Themes instance()
    {
        if(instance == null)
            instance = new Themes();

        return instance;
    }

    public void setContext(Context c)
    {
        context = c;
        // Each call rebuilds the whole array using the new context.
        initialize();
    }

    public Theme getTheme(int index)
    {
        // An index outside 0 to getCount() - 1 throws.
        return themes[index];
    }

    public int getCount()
    {
        return themes.length;
    }

    private Themes()
    {
    }

    private void initialize()
    {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = mgr.getSimCountryIso();
        
        // The "Patriotic" theme is only offered for US SIM cards
        if(country.toLowerCase().equals("us"))
            themes = new Theme[22];
        else
            themes = new Theme[21];

        // i counts filled slots; the 21 fixed entries plus the optional one exactly fill the array
        // sized above, 22 with a US SIM and 21 otherwise.
        int i = 0;
	
	        themes[i++] = new Theme("Black Glass","#000000",R.drawable.blackglass,"#ffffff");
	        themes[i++] = new Theme("Blue Glass","#000033",R.drawable.blueglass,"#ffffff");
	        themes[i++] = new Theme("Red Glass","#330000",R.drawable.redglass,"#ffffff");
	        // Inserted after Red Glass, so with a US SIM Orange Design is index 4 instead of 3.
	        if(country.toLowerCase().equals("us"))
	            themes[i++] = new Theme("Patriotic","#000048",R.drawable.patriot,"#ffffff");
	        themes[i++] = new Theme("Orange Design","#cb5800",R.drawable.orangedesign,"#ffffff");
	        themes[i++] = new Theme("Blue Design","#000033",R.drawable.bluedesign,"#ffffff");
	        themes[i++] = new Theme("Digital Waves","#000033",R.drawable.bluedesign2,"#ffffff");
	        themes[i++] = new Theme("Green Design","#004200",R.drawable.greendesign,"#ffffff");
	
			
	        themes[i++] = new Theme("Beach","#000033",R.drawable.ocean3,"#ffffff");
	        themes[i++] = new Theme("Ocean View","#000033",R.drawable.ocean2,"#ffffff");
	        themes[i++] = new Theme("Rain","#004200",R.drawable.rain,"#ffffff");
	        themes[i++] = new Theme("Sunset","#000033",R.drawable.sunset,"#ffffff");
	        themes[i++] = new Theme("Desert","#663300",R.drawable.desert,"#ffffff");
	        themes[i++] = new Theme("Space","#000000",R.drawable.space,"#ffffff");
	        themes[i++] = new Theme("Sailing","#000033",R.drawable.ocean,"#ffffff");
	        themes[i++] = new Theme("Nature","#003300",R.drawable.nature,"#ffffff");
	        themes[i++] = new Theme("Red","#330000",R.drawable.red,"#ffffff");
	        themes[i++] = new Theme("Green","#004200",R.drawable.green,"#ffffff");
	        themes[i++] = new Theme("Black","#000000",R.drawable.black,"#ffffff");
	        themes[i++] = new Theme("Blue","#000033",R.drawable.blue,"#ffffff");
	        themes[i++] = new Theme("Purple","#400040",R.drawable.purple,"#ffffff");
	        themes[i++] = new Theme("Pink","#D00064",R.drawable.pink,"#ffffff");
    }
}
