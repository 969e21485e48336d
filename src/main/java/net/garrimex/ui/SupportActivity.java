/*
 * Hosts the task detail screen. It applies the language chosen through GarriMexSupport before any
 * resource is read, and it retitles itself when an UpdateTitleEvent arrives on the event bus.
 */
package net.garrimex.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.init.GarriMexSupport;
import net.garrimex.ui.task.detail.TaskDetailFragment;
import net.garrimex.utils.ResResolver;

public class SupportActivity extends AppCompatActivity implements EventBus.Subscriber {

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate. A null language leaves the device locale in place.
        String language = GarriMexSupport.getLanguage();
        if (language != null) {
            // Works on a copy, so the base context's own configuration stays untouched.
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(Locale.forLanguageTag(language));
            base = base.createConfigurationContext(config);
        }
        // ResResolver keeps this localized context, so every string it looks up afterwards follows
        // the chosen language. It must be set before the fragment and widgets ask for resources.
        ResResolver.init(base);
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so title events reach this screen for as long as it
        // exists.
        EventBus.getDefault().register(this);
        // On recreation the fragment manager restores the fragment by itself. Adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, TaskDetailFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof UpdateTitleEvent) setTitle(((UpdateTitleEvent) event).title);
    }
}
