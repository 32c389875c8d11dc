/*
 * Declares a package-private callback with a single no-argument onChanged notification.
 */
package com.jallador.navbar;

public class RouteListenerHolder
{
  interface Listener
  {
    public void onChanged();
  }
}
