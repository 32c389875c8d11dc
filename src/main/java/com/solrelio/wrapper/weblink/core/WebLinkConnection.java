package com.solrelio.wrapper.weblink.core;

import com.solrelio.wrapper.mcs.common.IMCSDataLayer;

/** A client connected over the link: the handle that the virtual connection handler reports. */
public class WebLinkConnection
{
    private final IMCSDataLayer m_dataLayer;

    public WebLinkConnection(IMCSDataLayer dataLayer)
    {
        m_dataLayer = dataLayer;
    }
}
