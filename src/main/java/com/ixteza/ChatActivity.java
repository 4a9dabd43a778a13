/*
 * Runs a customer-to-seller chat screen over a Socket.IO connection and mirrors the conversation
 * into a local ChatDataBase. onCreate loads saved messages and does one of three things: it
 * connects and shows them at once, it connects and waits for the seller's history, or it shows a
 * start dialog that asks for a name and, if missing, a phone number. Outgoing text goes through
 * callSocketAsyncUtils as "customer:add:chat". Seller replies arrive on the "new-message"
 * listener, which either replaces the list with the server's history or appends the newest entry.
 * chatList, mAdapter and isFirstTimeConnect are shared by the send button, the socket listener and
 * setChatData, so any change that replaces chatList must also rebuild the adapter.
 */
package com.ixteza;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.ChatListAdapter;
import com.ixteza.database.ChatDataBase;
import com.ixteza.dto.AuthDTO;
import com.ixteza.dto.ChatDTO;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Type ChatActivity extends AppCompatActivity class.
 */
public class ChatActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{
    private RecyclerView recycleViewChat;
    private FloatingActionButton fabChatSend;
    private EditText etChatText;
    private TextInputLayout textInputChatName;
    private TextInputLayout textInputChatPhoneNumber;
    private TextInputEditText etChatName;
    private TextInputEditText etChatPhoneNumber;
    private LayoutRipple lrChatCancel;
    private LayoutRipple lrChatStart;
    private LinearLayout llChatStartDialog;
    /**
     * Set true by every "customer:connect:chat" emit and cleared once a seller event carrying more
     * than one message has replaced the local history.
     */
    private boolean isFirstTimeConnect;
    /**
     * Stays null when there was no internet connection at startup, because ListenNewMessage only
     * fetches the socket when a connection is detected.
     */
    private Socket mSocket;
    /**
     * This is the list the adapter renders; appending to it must be followed by
     * notifyItemInserted, and replacing it requires setChatData so a new adapter wraps the new
     * list.
     */
    private List<ChatDTO> chatList = new ArrayList<>();
    /**
     * Null until setChatData first sees a non-empty list, which is why both append paths check it
     * before notifying.
     */
    private ChatListAdapter mAdapter;
    private ChatDataBase chatDataBase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            // Preferences are initialised first because the theme lookup on the next line reads
            // from them, and the theme must be applied before super.onCreate and setContentView so
            // the layout inflates with it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_chat);

            Utils.setOrientation(this);
            //Find IDs
            setIDs();

            setThemeColor();

            // Set ToolBar
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_chats), false);

            // Socket listeners are registered before any connect or add event is emitted, so a
            // seller reply to the first emit is not missed.
            ListenNewMessage();
            final boolean isChatSaved = StoreSharedPreference.getBoolean("pref_chat_name", false);
            chatDataBase = new ChatDataBase(this);
            // If reading the database throws, chatList keeps its initial empty list and the screen
            // falls through to the no-history branches below.
            try
            {
                chatList = chatDataBase.getData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // With stored history the chat connects and draws the list straight away; with none,
            // the saved-name flag decides between connecting silently and showing the start
            // dialog.
            if (chatList.size() > 0)
            {
                callSocketAsyncUtils("customer:connect:chat", "", true);
                setChatData();
            }
            else
            {
                if (isChatSaved)
                {
                    // No list is drawn here; the recycler stays as laid out until the seller's
                    // first batch arrives and calls setChatData.
                    callSocketAsyncUtils("customer:connect:chat", "", true);
                }
                else
                {
                    llChatStartDialog.setVisibility(View.VISIBLE);
                    etChatName.setText(StoreSharedPreference.getString("fullname", ""));
                    // An empty stored phone number is treated as missing, so the phone field is
                    // shown and later validated only in that case.
                    final boolean phoneNotAvailable = StoreSharedPreference.getString("phone_number", "").equals("");
                    if (phoneNotAvailable)
                    {
                        textInputChatPhoneNumber.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        textInputChatPhoneNumber.setVisibility(View.GONE);
                    }

                    // Continue Button
                    lrChatStart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
                    {
                        public void onComplete(LayoutRipple layoutRipple)
                        {
                            try
                            {
                                // The name is always validated; the phone is checked only when its
                                // field was shown, and it is stored before connectChat so the
                                // connect payload already carries it.
                                if (Utils.validateForRequriedData(etChatName, textInputChatName))
                                {
                                    if (phoneNotAvailable)
                                    {
                                        if (Utils.validateForRequriedData(etChatPhoneNumber, textInputChatPhoneNumber))
                                        {
                                            StoreSharedPreference.putString("phone_number", etChatPhoneNumber.getText().toString());
                                            connectChat();
                                        }
                                    }
                                    else
                                    {
                                        connectChat();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Cancel Button
                    lrChatCancel.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
                    {
                        public void onComplete(LayoutRipple layoutRipple)
                        {
                            // Cancelling closes the screen without storing anything, so the start
                            // dialog appears again on the next launch.
                            finish();
                            Utils.setActivityBackAnimation(ChatActivity.this);
                        }
                    });
                }
            }

            // Send Data
            fabChatSend.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Blank input is ignored; a non-empty message is added and drawn locally
                        // before it is emitted, so it appears immediately regardless of the socket
                        // reply.
                        String message = etChatText.getText().toString();
                        if (!TextUtils.isEmpty(message))
                        {
                            final ChatDTO newChat = new ChatDTO(etChatText.getText().toString(), "customer");
                            chatList.add(newChat);

                            if (mAdapter != null)
                            {
                                // The inserted position is the last index; for example, with three
                                // messages shown, the new size is 4 and position 3 is notified.
                                mAdapter.notifyItemInserted(chatList.size() - 1);
                            }
                            else
                            {
                                // A null adapter means the list was empty before this message, so
                                // the adapter and layout manager are built now.
                                setChatData();
                            }
                            // callSocketAsyncUtils also clears the input field, so the text was
                            // read into message and newChat beforehand.
                            callSocketAsyncUtils("customer:add:chat", message, true);
                            addChatToDB(newChat);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This Emitter.Listener is called when Socket io is Disconnected and connects it again.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener()
    {
        // Any disconnect triggers an immediate reconnect for as long as this listener stays
        // registered, which is until onDestroy removes it.
        @Override
        public void call(Object... args)
        {
            mSocket.connect();
        }
    };

    /**
     * This Emitter.Listener Method Called when there is an any Errors in Socket connection.
     * and then try to Connect again.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener()
    {
        // Registered for both connect errors and connect timeouts, and in each case it simply
        // tries to connect again.
        @Override
        public void call(final Object... args)
        {
            mSocket.connect();
        }
    };

    /**
     * This Emitter.Listener listener when New Message is Arrived.
     */
    private Emitter.Listener onNewMessageListen = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            try
            {
                // Socket callbacks are handed to the UI thread because the code below touches the
                // adapter and views.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The payload is expected as JSON with a "from" sender type and an
                            // "obj" object holding a "messages" array; a malformed payload throws
                            // and is only logged.
                            String responseString = args[0].toString();

                            if (!TextUtils.isEmpty(responseString))
                            {
                                JSONObject jsonObject = new JSONObject(responseString);
                                String userType = jsonObject.getString("from");
                                JSONObject jsonObjectMainObject = jsonObject.getJSONObject("obj");

                                // Events from any sender other than "seller" are ignored entirely.
                                if (userType.equals("seller"))
                                {
                                    JSONArray jsonArray = jsonObjectMainObject.getJSONArray("messages");
                                    int messageLength = jsonArray.length();
                                    if (messageLength > 0)
                                    {
                                        JSONObject jsonObjectNewChat;
                                        ChatDTO newChat;

                                        // The first multi-message batch after a connect is taken
                                        // as the full history; for example, after connect a batch
                                        // of 5 replaces chatList and refills the database with
                                        // those 5, and a later batch of 6 appends only index 5. A
                                        // first batch of exactly one message takes the append path
                                        // and leaves the flag set.
                                        if (isFirstTimeConnect && messageLength > 1)
                                        {
                                            chatList = new Gson().fromJson(jsonArray.toString(), new TypeToken<Collection<ChatDTO>>()
                                            {
                                            }.getType());

                                            setChatData();
                                            isFirstTimeConnect = false;
                                            // The tables are cleared before the loop re-adds every
                                            // message, so the database ends up matching the server
                                            // batch rather than growing duplicates.
                                            chatDataBase.clearTables();

                                            for (int i = 0; i < messageLength; i++)
                                            {
                                                jsonObjectNewChat = jsonArray.getJSONObject(i);
                                                newChat = new Gson().fromJson(jsonObjectNewChat.toString(), ChatDTO.class);
                                                addChatToDB(newChat);
                                            }
                                        }
                                        else
                                        {
                                            // Only the last array element is taken as the new
                                            // message, so each later event adds one row to the
                                            // list and the database however long its array is.
                                            jsonObjectNewChat = jsonArray.getJSONObject(messageLength - 1);
                                            newChat = new Gson().fromJson(jsonObjectNewChat.toString(), ChatDTO.class);
                                            chatList.add(newChat);

                                            if (mAdapter != null)
                                            {
                                                mAdapter.notifyItemInserted(chatList.size() - 1);
                                            }
                                            else
                                            {
                                                setChatData();
                                            }
                                            addChatToDB(newChat);
                                        }
                                        // The sound plays for every seller event with at least one
                                        // message, including the history replacement.
                                        playNotificationSound();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            // An empty seller message array clears the stored
                                            // history but leaves the messages currently on screen
                                            // untouched.
                                            chatDataBase.clearTables();
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Method to find Ids of XML components.
     */
    public void setIDs()
    {
        // Must run after setContentView and before setThemeColor and the listener setup in
        // onCreate, all of which use these views.
        recycleViewChat = (RecyclerView) findViewById(R.id.recycle_view_chat);
        etChatText = (EditText) findViewById(R.id.et_chat_text);
        fabChatSend = (FloatingActionButton) findViewById(R.id.fab_chat_send);
        textInputChatName = (TextInputLayout) findViewById(R.id.text_input_chat_name);
        textInputChatPhoneNumber = (TextInputLayout) findViewById(R.id.text_input_chat_phone_number);
        etChatName = (TextInputEditText) findViewById(R.id.et_chat_name);
        etChatPhoneNumber = (TextInputEditText) findViewById(R.id.et_chat_phone_number);
        lrChatCancel = (LayoutRipple) findViewById(R.id.lr_chat_cancel);
        lrChatStart = (LayoutRipple) findViewById(R.id.lr_chat_start);
        llChatStartDialog = (LinearLayout) findViewById(R.id.ll_chat_start_dialog);
    }

    /**
     * Method to Change the Theme Color.
     */
    private void setThemeColor()
    {
        try
        {
            // The button background takes the stored accent colour, falling back to the
            // colorAccent resource when none is stored.
            fabChatSend.setBackgroundTintList(ColorStateList.valueOf(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent))));

            Drawable myFabSrc = getResources().getDrawable(R.drawable.ic_send);
            // copy it in a new one
            Drawable willBeWhite = myFabSrc.getConstantState().newDrawable();
            // set the color filter
            willBeWhite.mutate().setColorFilter(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)), PorterDuff.Mode.MULTIPLY);
            // set it to your fab button initialized before
            fabChatSend.setImageDrawable(willBeWhite);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Hide Start Dialog and Called Connect Chat Socket Event.
     */
    private void connectChat()
    {
        // Storing the name and the flag makes later launches skip the start dialog; the connect
        // payload built next reads the name from "first_name", while only later add events send
        // this "fullname".
        StoreSharedPreference.putString("fullname", etChatName.getText().toString());
        StoreSharedPreference.putBoolean("pref_chat_name", true);
        llChatStartDialog.setVisibility(View.GONE);
        callSocketAsyncUtils("customer:connect:chat", "", true);
    }

    /**
     * Call SocketAsyncInterfaceUtils With Different Action
     *
     * @param eventName The Socket Event Name String Values
     */
    private void callSocketAsyncUtils(String eventName, String message, boolean isLazyLoad)
    {
        // Builds a payload of the form {"auth": ..., "userDetails": {"name", "number", "email"}},
        // adding "message" for add events; an unmatched event name sends only the auth object. The
        // same pipeline serves both events, and isLazyLoad is passed through to
        // SocketAsyncInterfaceUtils.
        try
        {
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject(new Gson().toJson(new AuthDTO()));
            JSONObject jsonObjectUserDetail;

            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            switch (eventName)
            {
                case "customer:connect:chat":
                    // Resetting the flag on every connect makes the next multi-message seller
                    // batch replace the local history.
                    isFirstTimeConnect = true;

                    jsonObjectUserDetail = new JSONObject();
                    jsonObjectUserDetail.put("name", StoreSharedPreference.getString("first_name", ""));
                    jsonObjectUserDetail.put("number", StoreSharedPreference.getString("phone_number", ""));
                    jsonObjectUserDetail.put("email", StoreSharedPreference.getString("emailid", ""));
                    jsonObjectData.put("userDetails", jsonObjectUserDetail);
                    break;
                case "customer:add:chat":

                    jsonObjectUserDetail = new JSONObject();
                    jsonObjectUserDetail.put("name", StoreSharedPreference.getString("fullname", ""));
                    jsonObjectUserDetail.put("number", StoreSharedPreference.getString("phone_number", ""));
                    jsonObjectUserDetail.put("email", StoreSharedPreference.getString("emailid", ""));
                    jsonObjectData.put("userDetails", jsonObjectUserDetail);
                    jsonObjectData.put("message", message);

                    break;
            }

            // This activity is registered as the success listener, but its callback body is empty,
            // so the conversation is updated only through the "new-message" listener.
            SocketAsyncInterfaceUtils.init(ChatActivity.this, this, eventName, "", false, isLazyLoad, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewChat, ChatActivity.this, false);

            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
            // The input is cleared after every emit, connect events included.
            etChatText.setText("");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set the Chat Data to user
     */
    private void setChatData()
    {
        // A new adapter is built on every call around the current chatList, so this must run again
        // whenever chatList is reassigned.
        if (chatList != null && chatList.size() > 0)
        {
            recycleViewChat.setVisibility(View.VISIBLE);
            mAdapter = new ChatListAdapter(ChatActivity.this, chatList);
            LayoutManagerUtils.setLinerLayoutManager(ChatActivity.this, recycleViewChat);
            recycleViewChat.setAdapter(mAdapter);
        }
        else
        {
            // With nothing to show, the recycler is hidden and a placeholder prompting the user to
            // start a conversation is drawn instead.
            recycleViewChat.setVisibility(View.GONE);
            Utils.NoDataFoundLayout(ChatActivity.this, null, R.drawable.ic_chat, getString(R.string.label_chat_start_conversation), "", "", recycleViewChat, 0);
        }
    }

    /**
     * Listen Socket Emitter.
     */
    private void ListenNewMessage()
    {
        try
        {
            // Listeners are attached and the socket connected only when a connection is detected
            // at this moment; otherwise mSocket stays null.
            if (new ConnectionDetector(this).isConnectingToInternet())
            {
                mSocket = StoreFrontApplication.getSocket();
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on("new-message", onNewMessageListen);

                mSocket.connect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * When Seller Reply Then Play the Notification Sound.
     */
    private void playNotificationSound()
    {
        try
        {
            // Plays the device's default notification sound; a failure to get or play it is only
            // logged.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Add Chats to Data Base.
     *
     * @param newChat Add New Chat.
     */
    private void addChatToDB(ChatDTO newChat)
    {
        try
        {
            // Database write failures are logged and do not stop the caller from updating the
            // on-screen list.
            chatDataBase.addData(newChat);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Required by SocketAsyncInterfaceUtils.SuccessListener; responses to emitted events produce
     * no effect here.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError)
    {

    }

    @Override
    protected void onDestroy()
    {
        // The same listener instances that were registered are removed, so the socket no longer
        // calls into this activity, and the socket is then disconnected; if mSocket was never set,
        // the exception is caught and logged.
        super.onDestroy();
        try
        {
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off("new-message", onNewMessageListen);
            mSocket.disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
