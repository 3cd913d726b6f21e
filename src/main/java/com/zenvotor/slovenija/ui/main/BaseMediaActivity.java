/*
 * Base activity that links the screen to MusicService through a media browser. Once the browser
 * connects, it installs a media controller for the activity. Every playback state and metadata
 * change then goes both to the abstract hooks and to the default EventBus, and the root's child
 * items are posted to the bus as a List. The browser is created in onCreate, connected in onStart
 * and disconnected in onStop. onStop also drops the root subscription and the controller callback,
 * so updates stop while the activity is not visible.
 */
package com.zenvotor.slovenija.ui.main;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelratra.common.media.MusicService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMediaActivity extends AppCompatActivity implements MediaFragmentListener {

   public abstract void updatePlaybackState(PlaybackStateCompat playbackState);

   public abstract void updateMediaMetadata(MediaMetadataCompat metadata);

   public abstract void onMediaExtrasChanged(Bundle extra);

   /**
    * Created in onCreate and used by the lifecycle methods and the connection callback. Fragments
    * reach it through getMediaBrowser.
    */
   MediaBrowserCompat mMediaBrowser;
   /**
    * Subscribers receive three event types from here: PlaybackStateCompat, MediaMetadataCompat and
    * List of MediaItem.
    */
   final EventBus mEventBus = EventBus.getDefault();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ComponentName name = new ComponentName(this, MusicService.class);
      mMediaBrowser =
          new MediaBrowserCompat(this, name, mConnectionCallback, null);
   }

   @Override
   public void onStart() {
      super.onStart();
      // connect is asynchronous. The controller and subscription are set up later, in
      // mConnectionCallback.onConnected, not here.
      if (mMediaBrowser != null)
         mMediaBrowser.connect();
   }

   @Override
   public void onStop() {
      super.onStop();

      // The root can only be read while connected. So the unsubscribe runs only if onConnected
      // could have subscribed.
      if (mMediaBrowser.isConnected()) {
         mMediaBrowser.unsubscribe(mMediaBrowser.getRoot(), subscriptionCallback);
      }

      if (mMediaBrowser != null) {
         mMediaBrowser.disconnect();
      }

      // This is the controller stored by connectToSession. It is null if the browser never
      // connected, so nothing is unregistered in that case.
      MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
      if (mediaController != null) {
         mediaController.unregisterCallback(mCallback);
      }
   }

   /**
    * Registering the callback before reading the current state and metadata makes sure later
    * changes reach the hooks. updatePlaybackState is called even when the state is null, so
    * subclasses must accept null. Only non-null values are posted to the bus.
    */
   private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {

      MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
      MediaControllerCompat.setMediaController(this, mediaController);
      mediaController.registerCallback(mCallback);

      PlaybackStateCompat state = mediaController.getPlaybackState();
      updatePlaybackState(state);
      if (state != null) {
         mEventBus.post(state);
      }
      MediaMetadataCompat metadata = mediaController.getMetadata();
      if (metadata != null) {
         mEventBus.post(metadata);
         updateMediaMetadata(metadata);
      }
   }

   private final MediaControllerCompat.Callback mCallback = new MediaControllerCompat.Callback() {

      // Each state change goes to the subclass first and then to bus subscribers.
      @Override
      public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
         updatePlaybackState(state);
         mEventBus.post(state);
      }

      @Override
      public void onMetadataChanged(MediaMetadataCompat metadata) {
         // Null metadata is dropped, so neither the hook nor the bus sees it.
         if (metadata != null) {
            updateMediaMetadata(metadata);
            mEventBus.post(metadata);
         }
      }

      @Override
      public void onExtrasChanged(Bundle extras) {
         super.onExtrasChanged(extras);
         onMediaExtrasChanged(extras);

      }
   };

   /**
    * Posts the loaded children list as it arrives. Subscribers must register for List to receive
    * it.
    */
   private MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

         mEventBus.post(children);
      }
   };

   private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
       new MediaBrowserCompat.ConnectionCallback() {
          @Override
          public void onConnected() {
             // The session is connected before subscribing to the root. If creating the controller
             // throws RemoteException, the subscribe call is skipped and only a debug log line is
             // written.
             try {
                connectToSession(mMediaBrowser.getSessionToken());
                mMediaBrowser.subscribe(mMediaBrowser.getRoot(), subscriptionCallback);
             } catch (RemoteException e) {
                Log.d("BaseMediaActivity",e.toString() + "         mes"+ e.getMessage());
             }
          }
       };

   @Override
   public MediaBrowserCompat getMediaBrowser() {
      return mMediaBrowser;
   }
}
