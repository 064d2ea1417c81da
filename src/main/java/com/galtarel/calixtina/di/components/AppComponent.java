/*
 * Application-wide singleton Dagger component. Its DataManager is the one binding that dependent
 * components such as ActivityComponent can reach.
 */
package com.galtarel.calixtina.di.components;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.di.modules.AppModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    DataManager getDataManager();
}
