package com.solrelio;

import com.solrelio.wrapper.mcs.approuter.android.AppRouterService_Base;
import com.solrelio.wrapper.mcs.approuter.android.AppRouter_HTTP_Android;
import com.solrelio.wrapper.mcs.gateway.GatewayLayerBase;
import com.solrelio.wrapper.mcs.http.android.HttpLayer;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

/** The host's router service: its stack is the app router on HTTP over the link's MTP layer. */
public class LinkRouterService extends AppRouterService_Base {
    /** Where the head unit reaches the app router. */
    public static final TCPIPAddress ROUTER = new TCPIPAddress(MyAddress, 80);
    /** The link's multi-point layer; the host attaches it to the connected device's data layer. */
    public static MTPLayer transport;

    @Override
    protected boolean initCommunicationStack() {
        m_transportLayer = transport;
        m_gateway = new GatewayLayerBase();
        m_router = new AppRouter_HTTP_Android(new HttpLayer(ROUTER, transport), this);
        return true;
    }
}
