/*
 * Builds the Message objects that carry route stop, driving instruction, roundabout exit,
 * distance, traffic side, street name and navigating state. Each factory takes a pooled Message
 * with a fixed what code and attaches a new Bundle that holds its value under a named key. A
 * receiver can switch on the code and then read the payload by that key.
 */
package com.jallador.sdk;

import android.os.Bundle;
import android.os.Message;

class MessageFactory {
    static Message createRouteStoppedMessage(int reason) {
        // Message.obtain reuses a pooled instance when one is free, and the null handler leaves
        // the choice of delivery target to the caller.
        Message message = Message.obtain( null, 502 );

        Bundle data = new Bundle();
        data.putInt( "reason", reason );
        message.setData( data );

        return message;
    }

    static Message createInstructionMessage( int drivingInstruction ) {
        Message message = Message.obtain( null, 702 );

        Bundle data = new Bundle();
        data.putInt( "instruction", drivingInstruction );
        message.setData( data );

        return message;
    }

    static Message createExitMessage( int exitNumber ) {
        Message message = Message.obtain( null, 704 );

        Bundle data = new Bundle();
        data.putInt( "exitNumber", exitNumber );
        message.setData( data );

        return message;
    }

    /**
     * This is the only factory that carries two values: the meter count and the display string
     * travel together under separate keys.
     */
    static Message createDistanceMessage( String distanceString, int distanceMeters ) {
        Message message = Message.obtain( null, 705 );

        Bundle data = new Bundle();
        data.putInt( "distanceMeters", distanceMeters );
        data.putString( "distanceString", distanceString );
        message.setData( data );

        return message;
    }

    static Message createLeftHandTrafficMessage( boolean isLeftHand ) {
        Message message = Message.obtain( null, 706 );

        Bundle data = new Bundle();
        data.putBoolean( "isLeftHandTraffic", isLeftHand );
        message.setData( data );

        return message;
    }

    static Message createStreetNameMessage( String streetName ) {
        Message message = Message.obtain( null, 709 );

        Bundle data = new Bundle();
        data.putString( "streetName", streetName );
        message.setData( data );

        return message;
    }

    static Message createNavigatingMessage(boolean navigating) {
        Message message = Message.obtain( null, 710 );

        Bundle data = new Bundle();
        data.putBoolean( "isNavigating", navigating );
        message.setData( data );

        return message;
    }
}
