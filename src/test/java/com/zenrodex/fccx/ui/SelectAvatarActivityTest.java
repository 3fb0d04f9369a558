/*
 * Tests choosing a new avatar from the album or the camera, cropping it and uploading it. Helpers
 * stand in for the device's media store, camera and crop apps. They write solid-colour JPEGs into
 * the Uris the app hands out and feed the results back through the shadow activity. colour() reads
 * back what the avatar views show, so a test can tell which picture arrived. The server's members
 * row records whether an upload changed the avatar.
 */
package com.zenrodex.fccx.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.AlbumItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.OutputStream;
import java.util.List;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectAvatarActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Host.logIn("13800000001");
        // Granting storage access up front lets the album screen read the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** The device's camera has saved a picture of each colour into its media store. */
    private static void pictures(int... colours) throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < colours.length; i++) {
            ContentValues row = new ContentValues();
            // The pictures are named IMG_0.jpg, IMG_1.jpg and so on, in the camera folder under
            // DCIM.
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
            write(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), colours[i]);
        }
    }

    /** Taps 更换头像 and the choice in the sheet; the request the app then started. */
    private static IntentForResult choose(SelectAvatarActivity avatar, int choice) {
        click(avatar.findViewById(R.id.selectCameraBtn));
        click(ShadowDialog.getLatestDialog().findViewById(choice));
        return shadowOf(avatar).getNextStartedActivityForResult();
    }

    private static void tap(GridView grid, int position) {
        // A fresh item view is built for the position, which also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The device's crop app: writes a square of the colour into the Uri it was given and returns. */
    private static void crop(Activity screen, int colour) throws Exception {
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(output, colour);
        // The result's data points at the same output Uri the crop was told to write.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));
    }

    /** The device's camera app: takes a picture of the colour into the Uri it was given. */
    private static void shoot(Activity screen, IntentForResult shot, int colour) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        write(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), colour);
        // The camera returns no data, so the app has to read the picture from the EXTRA_OUTPUT it
        // supplied.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private static void write(Uri uri, int colour) throws Exception {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture(colour).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Bitmap picture(int colour) {
        // Each picture is a 300 by 300 square filled with one colour and saved as a JPEG at
        // quality 90.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** The main colour (pure red, green, blue...) of the picture Glide brought into the view, 0 before one came. */
    private static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof TransitionDrawable)) {
            return 0;
        }
        // Layer 1 of the transition is the picture fading in. A 40-pixel copy of it is drawn and
        // its centre pixel read.
        Drawable picture = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.setBounds(0, 0, 40, 40);
        picture.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(20, 20);
        // Each channel becomes 0 below 128 and 255 from 128 up, which undoes the JPEG's small
        // shifts. For example, a pixel of (2, 0, 253) reads as Color.BLUE.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }

    private String avatar() {
        // The avatar file name comes from member 1's member_avatar field in the server's state.
        return State.text(server.state.find("members", "member_id", "1"), "member_avatar");
    }

    /** The upload goes to the server that OkUtils.base_php names: the avatar arrives there. */
    @Test
    public void anAvatarFromTheAlbumOrTheCameraIsCroppedUploadedAndShownOnBothScreens() throws Exception {
        // The album holds a green picture but the crop writes blue. Seeing blue therefore proves
        // the shown avatar is the cropped upload.
        pictures(Color.GREEN);
        View my = InfoActivityTest.my(InfoActivityTest.main());
        InfoActivity info = InfoActivityTest.info(my);
        ImageView infoAvatar = info.findViewById(R.id.avatar);
        ImageView myAvatar = my.findViewById(R.id.avatar);

        click(info.findViewById(R.id.llAvatar));
        SelectAvatarActivity avatar = Host.next(SelectAvatarActivity.class);
        IntentForResult pick = choose(avatar, R.id.albumBtn);
        // The album screen is opened with the very intent the avatar screen started.
        SelectImageActivity album = Host.open(SelectImageActivity.class, pick.intent);
        tap(album.findViewById(R.id.gridView), 0);
        click(album.findViewById(R.id.complete));
        // The album's result is handed back to the avatar screen, which then starts the crop.
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        crop(avatar, Color.BLUE);
        // The avatar screen closes, and both the info screen and the profile tab show the new
        // picture.
        await(() -> avatar.isFinishing() && colour(infoAvatar) == Color.BLUE && colour(myAvatar) == Color.BLUE);
        String uploaded = avatar();
        assertNotEquals("avatar_default.png", uploaded);

        click(info.findViewById(R.id.llAvatar));
        SelectAvatarActivity camera = Host.next(SelectAvatarActivity.class);
        // This time the camera's green shot is cropped to red, and the upload gets a name
        // different from the first.
        shoot(camera, choose(camera, R.id.cameraBtn), Color.GREEN);
        crop(camera, Color.RED);
        await(() -> camera.isFinishing() && colour(infoAvatar) == Color.RED && colour(myAvatar) == Color.RED);
        assertNotEquals(uploaded, avatar());
    }

    @Test
    public void theAlbumKeepsToItsLimitAndNothingPickedACancelledCropOrARefusedUploadChangesNothing() throws Exception {
        pictures(Color.GREEN, Color.BLUE);
        SelectAvatarActivity avatar = Host.open(SelectAvatarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAvatarActivity.class).putExtra("imagePath", ""));
        IntentForResult pick = choose(avatar, R.id.albumBtn);
        SelectImageActivity album = Host.open(SelectImageActivity.class, pick.intent);
        click(album.findViewById(R.id.complete));
        // Completing with nothing picked gives a toast and returns nothing.
        assertEquals("请选择图片", getTextOfLatestToast());
        GridView grid = album.findViewById(R.id.gridView);
        tap(grid, 0);
        tap(grid, 1);
        // The second tap does not add a picture: the counter stays at its limit of 1.
        assertEquals("完成(1/1)", InfoActivityTest.text(album, R.id.complete));
        click(album.findViewById(R.id.complete));
        List<AlbumItem> picked = (List<AlbumItem>) shadowOf(album).getResultIntent().getSerializableExtra("images");
        assertEquals(1, picked.size());
        // The one file returned has the same bytes as the file behind adapter item 1.
        assertArrayEquals(Files.readAllBytes(Paths.get((String) grid.getAdapter().getItem(1))), Files.readAllBytes(Paths.get(picked.get(0).getFilePath())));

        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        // A cancelled crop uploads nothing, as the default avatar checked below shows.
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        shoot(avatar, choose(avatar, R.id.cameraBtn), Color.GREEN);
        // InfoActivityTest.loggedInElsewhere makes the server refuse the upload that follows this
        // crop.
        InfoActivityTest.loggedInElsewhere(server);
        crop(avatar, Color.RED);
        await(() -> "头像修改失败".equals(getTextOfLatestToast()));
        // After a failed upload the screen stays open and the server keeps the default avatar.
        assertFalse(avatar.isFinishing());
        assertEquals("avatar_default.png", avatar());

        // An interrupted permission request brings empty arrays: it counts as refused.
        avatar.onRequestPermissionsResult(666, new String[0], new int[0]);
        // Refusing the permission opens a dialog saying the album needs storage access.
        assertEquals("该相册需要赋予访问存储的权限，不开启将无法正常工作！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The app is killed while the crop app is in front; the screen comes back for the crop and uploads it. */
    @Test
    public void aCropReturningToARecreatedScreenIsUploaded() throws Exception {
        pictures(Color.GREEN);
        // A controller, not Host.open, gives the test a handle to recreate the screen.
        ActivityController<SelectAvatarActivity> screen = Robolectric.buildActivity(SelectAvatarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAvatarActivity.class).putExtra("imagePath", "")).setup();
        IntentForResult pick = choose(screen.get(), R.id.albumBtn);
        SelectImageActivity album = Host.open(SelectImageActivity.class, pick.intent);
        tap(album.findViewById(R.id.gridView), 0);
        click(album.findViewById(R.id.complete));
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // The test acts as the crop app and writes blue into the output Uri the crop request
        // carried.
        Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(output, Color.BLUE);
        SelectAvatarActivity again = screen.recreate().get();
        // The crop's result goes to the new instance as request code 2001, with its data pointing
        // at the written picture.
        shadowOf(again).callOnActivityResult(2001, Activity.RESULT_OK, new Intent().setData(output));
        try {
            await(again::isFinishing);
            assertNotEquals("avatar_default.png", avatar());
        } finally {
            // The controller's activity is paused, stopped and destroyed even when the wait or the
            // assertion fails.
            screen.pause().stop().destroy();
        }
    }
}
