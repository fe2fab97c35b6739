/*
 * Runs one chat session with a doctor: history pages come from an HTTP endpoint, while new
 * messages go out and come in over the application's shared socket.io socket. Both paths feed the
 * same message list behind a ChatItemAdapter. The intent extras set the session id, the peer and a
 * status, and the status picks the bottom panel: 0 gives a completed-session fragment, 1 a console
 * for text, emoji, voice and photos. Voice and pictures are uploaded first, and the URL returned
 * by the upload is then sent as a socket message of media type 1 or 2; text and locations use type
 * 0.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ChatItemAdapter;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.entity.Message;
import com.talnorel.healthapp.entity.json.MessageJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.fragment.ChatCompletedFragment;
import com.talnorel.healthapp.fragment.ChatConsoleFragment;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.media.MediaHelper;
import com.talnorel.healthapp.util.ImageThumbnail;
import com.talnorel.healthapp.util.ListHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationActivity extends FragmentActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, SwipeRefreshLayout.OnRefreshListener {
    private final int RECORD_AUDIO = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose the
     * handler for the returned result.
     */
    private final static int USING_CAMERA = 2;
    private final static int USING_ALBUM = 3;
    private static final int SEND_LOCATION = 4;
    /**
     * Single list instance shared by the adapter, the history loader, local sends and incoming
     * socket events; each change is followed by adapter.notifyDataSetChanged() so the ListView
     * redraws from it.
     */
    private List<Message> data = new ArrayList<Message>();
    private ListView listView;
    private TextView tvChatUserFrom;
    private Fragment consoleFragment;
    /**
     * Public and static, set to the doctor's name in onCreate, so other classes can read the peer
     * of the most recently opened chat.
     */
    public static String USER_CHAT;
    private ChatItemAdapter adapter;
    private String doctorName;
    private String userTo;
    private int chatSessionId;
    /**
     * History page number sent as "num" with the next fetch; it advances only when a fetch returns
     * a full page of 15 messages.
     */
    private int page = 0;
    private MediaHelper mediaHelper;
    /**
     * Static, so it keeps the last opened session's value across instances; onCreate overwrites it
     * from the "status" extra before initUI reads it.
     */
    private static int status = -1;
    private TextView tvStatus;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String userName;
    private Socket mSocket;
    private MyApp app;
    /**
     * Fixed file in the external cache directory that the camera writes into, so each capture
     * replaces the previous one.
     */
    private String tempPhotoName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_consultation);
        mediaHelper = MediaHelper.getInstance();
        app = ((MyApp) getApplication());
        userName = User.UserAccount;
        mSocket = app.getSocket();
        // The listener is registered on the socket from the application object, so every open
        // instance of this screen receives every "say" event; onDestroy removes it. The chat-id
        // filter in onNewMessage keeps other sessions out.
        mSocket.on("say", onNewMessage);
        // The session parameters are read before initUI, which uses doctorName for the title,
        // status for the panel and chatSessionId for the first history fetch.
        doctorName = getIntent().getExtras().getString("_doctor");
        userTo = getIntent().getExtras().getString("_user_to");
        chatSessionId = getIntent().getExtras().getInt("_session_id");
        status = getIntent().getExtras().getInt("status");
        USER_CHAT = doctorName;
        // Hands the doctor id to the completed-session fragment through its static field; it is 0
        // when the extra is absent.
        ChatCompletedFragment.doctorId = getIntent().getIntExtra("doctorId", 0);
        initUI();
        tempPhotoName = getExternalCacheDir().getAbsolutePath() + "/" + "temp.jpg";//cache path
    }

    private void initUI() {
        mSwipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.consultation_refresh));
        listView = (ListView) findViewById(R.id.chat_list);
        tvChatUserFrom = (TextView) findViewById(R.id.chat_title);
        tvChatUserFrom.setText(doctorName);
        if (consoleFragment == null) {
            switch (status) {
                case 0:
                    consoleFragment = new ChatCompletedFragment();
                    break;
                case 1:
                    consoleFragment = new ChatConsoleFragment();
                    ((ChatConsoleFragment) consoleFragment).setMessageEvent(new OnMessageEvent() {
                        @Override
                        public void onSuccess(Object obj) {
                            mediaHelper.getRecorder().start();
                        }

                        @Override
                        public void onFailed(Error e) {
                            attemptRecord();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light, android.R.color.darker_gray,
                android.R.color.holo_blue_bright, android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter holds the same data list that every other path mutates, so
        // notifyDataSetChanged is enough to show changes.
        adapter = new ChatItemAdapter(this, null, data, R.layout.layout_item_chat, null, null);
        listView.setAdapter(adapter);
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.chat_console, consoleFragment);
        refresh();
        // The size is checked right after the history request is issued; setStackFromBottom pins
        // the list to its bottom edge once more than 10 messages are held.
        if (data.size() > 10) {
            listView.setStackFromBottom(true);
        }

    }

    /**
     * Requests page `page` of session chatSessionId from /chatlist/findmessage and merges the
     * parsed messages into data. A result is skipped when data already contains all of it (per
     * Message.equals), so fetching the same page again adds nothing.
     */
    private void refresh() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", chatSessionId);
            json.put("num", page);
            HttpHelper.getInstance().getMessage("/chatlist/findmessage", json.toString(), new OnMessageEvent() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        List<Message> temp = (List<Message>) MessageJSON.getInstance().JSON2Beans(obj.toString());
                        if (temp != null && temp.size() != 0) {
                            if (!data.containsAll(temp)) {
                                // A short page leaves page unchanged, so the next pull asks for it
                                // again. Example: page 0 returns 15, so page becomes 1; page 1
                                // then returns 7, so page stays at 1.
                                if (temp.size() == 15)
                                    page += 1;
                                ListHelper.addAll(data, temp, true);
                                adapter.notifyDataSetChanged();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Error e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the fragment into container id on first use and only shows it afterwards; the call
     * commits the transaction it is given, so each call needs a fresh transaction.
     */
    private void addOrShowFragment(FragmentTransaction transaction, int id, Fragment fragment) {
        if (!fragment.isAdded()) {
            transaction.add(id, fragment).commit();
        } else {
            transaction.show(fragment).commit();
        }
    }

    /**
     * The send, photo and emoji-hiding cases cast consoleFragment to ChatConsoleFragment, so they
     * hold only for a status-1 session.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.chat_famous:
                startActivity(new Intent(this, ReserveFamousActivity.class));
                break;
            case R.id.bt_evaluate:
                startActivity(new Intent(this, CommentActivity.class));
                break;
            case R.id.chat_bt_send:
                onSendMessage();
                ((ChatConsoleFragment) consoleFragment).fraEmojicons.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_add_photo:
                attemptTakePhoto();
                break;
            case R.id.iv_chat_add_location:
                attemptSendLocation();
                break;


        }
    }

    private void attemptSendLocation() {
    }

    /**
     * Offers an action sheet in which position 0 opens the camera and position 1 the gallery; the
     * cancel button leads to neither branch.
     */
    private void attemptTakePhoto() {
        new AlertView("图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        usingCamera();
                        break;
                    case 1:
                        usingAlbum();
                        break;
                }
            }
        }).show();
    }

    /**
     * Stops the recorder and uploads the sound file. On success, the string the server returns
     * becomes the message content, the local file path is stored with it, and the media type is 1;
     * a failed upload is only printed.
     */
    private void attemptRecord() {
        ((ChatConsoleFragment) consoleFragment).imgMic.setVisibility(View.VISIBLE);
        mediaHelper.stopRecord();
        final String filePath = mediaHelper.getSoundFile().getAbsolutePath();
        File file = new File(filePath);
        HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                String url = obj.toString();
                attemptSend(url, filePath, 1);
            }

            @Override
            public void onFailed(Error e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Request codes other than the three handled ones fall through the switch and are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case USING_CAMERA:
                handleCamera(data, resultCode);
                break;
            case USING_ALBUM:
                handleAlbum(data, resultCode);
                break;
            case SEND_LOCATION:
                handleLocation(data, resultCode);
                break;
        }

    }

    /**
     * Sends the "address" extra as a type-0 message with an empty local path.
     */
    private void handleLocation(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            attemptSend(address, "", 0);
        }

    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full-size photo to tempPhotoName, which is the
     * file handleCamera decodes afterwards.
     */
    private void usingCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri imageUri = Uri.fromFile(new File(tempPhotoName));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, USING_CAMERA);


    }

    private void usingAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, USING_ALBUM);
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column, then
     * scales, saves and uploads the picture the same way handleCamera does.
     */
    private void handleAlbum(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap camorabitmap = BitmapFactory.decodeFile(picturePath);
                if (camorabitmap != null) {
                    // reckonThumbnail returns a divisor for a 400×400 target, and both sides are
                    // divided by it; with a divisor of 4, a 1600×1200 picture becomes 400×300.
                    int scale = ImageThumbnail.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), 400, 400);
                    Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
                    try {
                        photoLocalPath = ImageThumbnail.savaPhotoToLocal(data, bitMap, this);
                    } catch (FileNotFoundException e) {
                        ToastUtil.ShowShortToast(this, "不支持此格式");
                        return;
                    }
                    camorabitmap.recycle();
                    final String sentPath = photoLocalPath;
                    File file = new File(photoLocalPath);
                    HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
                        @Override
                        public void onSuccess(Object obj) {
                            String url = obj.toString();
                            attemptSend(url, sentPath, 2);
                        }

                        @Override
                        public void onFailed(Error e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared between the camera and album paths; each upload callback sends the path taken when
     * its upload started.
     */
    String photoLocalPath = null;

    /**
     * Decodes the file the camera wrote to tempPhotoName; a null decode (no file or an unreadable
     * file) sends nothing.
     */
    private void handleCamera(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            Bitmap camorabitmap = BitmapFactory.decodeFile(tempPhotoName);
            if (camorabitmap != null) {
                int scale = ImageThumbnail.reckonThumbnail(camorabitmap.getWidth(), camorabitmap.getHeight(), 400, 400);
                Bitmap bitMap = ImageThumbnail.PicZoom(camorabitmap, camorabitmap.getWidth() / scale, camorabitmap.getHeight() / scale);
                camorabitmap.recycle();
                try {
                    photoLocalPath = ImageThumbnail.savaPhotoToLocal(data, bitMap, this);
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException while saving shows a short toast and stops the
                    // method before any upload.
                    ToastUtil.ShowShortToast(this, "不支持此格式");
                    return;
                }
                final String sentPath = photoLocalPath;
                File file = new File(photoLocalPath);
                HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        String url = obj.toString();
                        attemptSend(url, sentPath, 2);
                    }

                    @Override
                    public void onFailed(Error e) {
                        e.printStackTrace();
                    }
                });


            }
        }
    }

    /**
     * Text is trimmed, so a whitespace-only entry is not sent; the input field is cleared in
     * either case.
     */
    private void onSendMessage() {
        String msg = ((ChatConsoleFragment) consoleFragment).etEdit.getText().toString().trim();
        if (!msg.equals("")) {
            attemptSend(msg, "", 0);
        }
        ((ChatConsoleFragment) consoleFragment).etEdit.setText("");

    }

    /**
     * Builds the outgoing message, appends it to the list and emits it as "say". When userName is
     * null or the socket is disconnected, nothing is shown or queued. Callers pass type 0 for text
     * and location, 1 for voice and 2 for pictures.
     */
    private void attemptSend(String message, String localPath, int type) {
        if (null == userName) return;

        if (mSocket.connected()) {
            Message messageObj = new Message().setContent(message).setMediaType(type).setType(1).
                    setUserFrom(User.UserAccount).setUserTo(userTo).setChatTime(Calendar.getInstance().getTimeInMillis())
                    .setIsReveiced(true).setLocalUrl(localPath).setUserNameFrom(userName).setChatId(chatSessionId).setImage(User.image);

            try {
                // The JSON is built before the list is touched, so a JSONException leaves data
                // unchanged and emits nothing.
                JSONObject object = new JSONObject(MessageJSON.getInstance().bean2JSON(messageObj));
                data.add(messageObj);
                adapter.notifyDataSetChanged();
                mSocket.emit("say", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * socket.io delivers events on its own thread, so parsing and the list update are posted to
     * the UI thread, where the adapter must be updated.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject dataobj = (JSONObject) args[0];

                    try {
                        Message message = (Message) MessageJSON.getInstance().JSON2Bean(dataobj);
                        // Messages for other sessions are ignored; each accepted one is
                        // acknowledged by emitting "receive" with its id.
                        if (message.getChatId() == chatSessionId) {
                            data.add(message);
                            adapter.notifyDataSetChanged();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("messageId", message.getId());
                            mSocket.emit("receive", jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };

    @Override
    protected void onPause() {
        // Stops playback when the screen leaves the foreground, so a voice message does not keep
        // playing behind other screens.
        mediaHelper.stopPlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate; otherwise the shared socket would keep
        // delivering messages into this destroyed screen's list.
        mSocket.off("say", onNewMessage);
        super.onDestroy();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

        // The emoji picker edits the console's text field through these two callbacks, so they
        // also assume a ChatConsoleFragment.
        EmojiconsFragment.backspace(((ChatConsoleFragment) consoleFragment).etEdit);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(((ChatConsoleFragment) consoleFragment).etEdit, emojicon);
    }

    @Override
    public void onRefresh() {
        // Waits 3000 ms before fetching the next page and clears the spinner right after the
        // request is issued, without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);

    }
}
