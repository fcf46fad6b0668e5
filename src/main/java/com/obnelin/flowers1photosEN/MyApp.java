package com.obnelin.flowers1photosEN;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApp extends Application {

	/**
	 * Activates AppMetrica once per process, before any activity is created, so auto tracking
	 * covers the first screen.
	 */
	@Override  
	public void onCreate() {  
	    super.onCreate();  
	    // Creating an extended library configuration.  
	    YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY");  
	    // Initializing the AppMetrica SDK.  
	    YandexMetrica.activate(getApplicationContext(), configBuilder.build());    
	    // Automatic tracking of user activity.
	    YandexMetrica.enableActivityAutoTracking(this);  
	} 
}
