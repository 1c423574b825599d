/*
 * Lets the signed-in user edit their profile: nickname, sex, location and avatar, plus entry
 * points to a video editor and an authentication popup. Initial values come from a UserShowJds
 * passed in the intent. Sex and location are picked from wheel popups, preselected by matching the
 * text currently shown against their option arrays. The avatar flow registers a receiver for a
 * crop broadcast, shows the cropped image and uploads it. Leaving by the back key or the left
 * action-bar button runs saveProfile, which submits the nickname only when it differs from the
 * current user's.
 */
package com.meltalin.fame.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.callback.AliYunUploader;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.LengthInputFilter;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.util.dialog.CommentDialogHelper;
import com.meltalin.fame.view.AuthQrcodePopupWindow;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.PhotoPopupWindow;
import com.meltalin.fame.view.WheelPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditProfileActivity extends BaseActivity implements
    View.OnClickListener {

  private EditText nameEdit;
  TextView sexView, addrView;
  private ImageView headView;

  // 认证对话框
  private AuthQrcodePopupWindow authDialog;
  // 性别对话框
  private WheelPopupWindow sexDialog;
  /**
   * Built on first use of the sex picker along with its dialog; the displayed text is matched
   * against it to choose the wheel's start index.
   */
  private String[] sexNames;
  // 地址对话框
  private WheelPopupWindow addrDialog;
  /**
   * Loaded from the province_item array resource on first use of the address picker.
   */
  private String[] provinceNames;
  // 图片选择工具
  private PhotoPopupWindow photoPicker;
  // 裁剪图广播接收者
  private CropReceiver cropReceiver;
  // 裁剪图路径
  private String croppedPath;

  // 头像display设置
  private DisplayImageOptions avatarOptions;

  // EditText长度的监听
  private LengthInputFilter.Callback lengthListener = new EditNickLengthListener(
      this);
  // nickname输入框的动作监听
  private TextView.OnEditorActionListener editorActionListener = new NickEditorActionListener(
      this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_profile);
    setupActionBar();
    initViews();

  }

  /**
   * The receiver is only registered once the avatar picker has been opened, so there is nothing to
   * unregister if it never was.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cropReceiver != null) {
      unregisterReceiver(cropReceiver);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.edit_user_video_btn:
      CommentDialogHelper.openVideoEditor((Context) this);
      break;
    case R.id.edit_user_head_btn:
      pickAvatar();
      break;
    case R.id.edit_user_sex_btn:
      showSexPicker();
      break;
    case R.id.edit_user_addr_btn:
      showAddrPicker();
      break;
    case R.id.edit_user_auth_btn:
      showAuthDialog();
      break;
    // The left action-bar button does not simply close the screen: it goes through saveProfile,
    // like the back key.
    case R.id.actionbar_left_btn:
      saveProfile();
      break;
    }
  }

  private void setupActionBar() {
    MesActionBar actionBar = (MesActionBar) findView(R.id.actionBar);
    actionBar.setTitle("编辑资料");
    actionBar.setLeftListener(this);
  }

  private void initViews() {
    Intent it = getIntent();
    // The intent is expected to carry a UserShowJds under "userShow"; the avatar, nickname, sex,
    // location and authentication setup below all read from it.
    UserShowJds show = (UserShowJds) it.getSerializableExtra("userShow");

    findView(R.id.edit_user_video_btn).setOnClickListener(this);

    // 头像
    avatarOptions = ImageLoaderUtils
        .createRoundedOptions(EditProfileActivity.this, 100);
    this.headView = (ImageView) findView(R.id.edit_user_head);
    ImageLoader.getInstance().displayImage(show.showPic, this.headView,
        avatarOptions);
    findView(R.id.edit_user_head_btn).setOnClickListener(this);

    // 性别
    findView(R.id.edit_user_sex_btn).setOnClickListener(this);

    // 地址
    findView(R.id.edit_user_addr_btn).setOnClickListener(this);

    // 认证
    LinearLayout authBtn = (LinearLayout) findView(R.id.edit_user_auth_btn);
    authBtn.setOnClickListener(this);

    // nickname
    LengthInputFilter filter = new LengthInputFilter(12);
    // The nickname filter is built with 12 and reports to EditNickLengthListener through this
    // callback.
    filter.setCallback(this.lengthListener);

    this.nameEdit = (EditText) findView(R.id.edit_user_name);
    this.nameEdit.setFilters(new LengthInputFilter[] { filter });
    this.nameEdit.setOnEditorActionListener(editorActionListener);
    this.nameEdit.setText(show.nickName);

    // sex
    sexView = (TextView) findView(R.id.edit_user_sex);
    // 填充数据
    if(show.sex == 1) {
      // Sex code 1 shows 男, 2 shows 女, any other value shows the placeholder, which matches
      // neither option and so later preselects index 0 in the picker.
      sexView.setText("男");
    } else if(show.sex == 2) {
      sexView.setText("女");
    } else {
      sexView.setText("请选择性别");
    }
    
    // address
    addrView = ( TextView) findView(R.id.edit_user_addr);
    addrView.setText(show.location);

    // 认证
    ImageView authIcon = (ImageView) findView(R.id.edit_user_auth_ic);
    TextView authInfo = (TextView) findView(R.id.edit_user_auth_info);
    // An authStatus of 1 shows the badge with the stored text and makes the row unclickable, so
    // showAuthDialog is reached only for other statuses.
    if (show.authStatus == 1) {
      authIcon.setVisibility(View.VISIBLE);
      authInfo.setText(show.authText);
      authBtn.setClickable(false);
    } else {
      authIcon.setVisibility(View.GONE);
      authInfo.setText("立即认证");
      authBtn.setClickable(true);
    }
  }

  private void showSexPicker() {
    // Dialog and options are built once and reused; the chosen value is delivered to
    // EditBioListener.
    if (sexDialog == null) {
      sexNames = new String[] { "男", "女"};
      sexDialog = new WheelPopupWindow(this);
      sexDialog.setOnSelectListener(new EditBioListener(this));
    }
    String option = sexView.getText().toString().trim();
    // For example, text 女 gives index 1 of {男, 女}, while the placeholder text gives 0.
    int optionIndex = indexOfOption(option, sexNames);
    sexDialog.setWheelData(1, sexNames, new int[] { optionIndex });
    sexDialog.show();
  }
  
  private void showAddrPicker() {
    if (addrDialog == null) {
      provinceNames = getResources().getStringArray(R.array.province_item);
      addrDialog = new WheelPopupWindow(this);
      // Province selections go to EditSignListener; a location not found among the provinces
      // starts the wheel at index 0.
      addrDialog.setOnSelectListener(new EditSignListener(this));
    }
    String addr = addrView.getText().toString().trim();
    int addrIndex = indexOfOption(addr, provinceNames);
    addrDialog.setWheelData(1, provinceNames, new int[] { addrIndex });
    addrDialog.show();
  }

  private void showAuthDialog() {
    if (authDialog == null) {
      authDialog = new AuthQrcodePopupWindow(this);
    }
    authDialog.show();
  }

  private void pickAvatar() {
    // The crop receiver is created and registered once per activity and stays registered until
    // onDestroy.
    if (cropReceiver == null) {
      cropReceiver = new CropReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.meltalin.fame.crop");
      // From Android 13 (API 33) the receiver is registered as not exported, so broadcasts from
      // other apps are not delivered to it; older versions use the two-argument call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(cropReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(cropReceiver, filter);
      }
    }

    // The picker is kept for later calls and for onActivityResult, which forwards results to it.
    if (photoPicker == null) {
      photoPicker = new PhotoPopupWindow(this, new AvatarPickerListener(this));
    }
    openPhotoPicker();
  }

  private void openPhotoPicker() {
    photoPicker.showAtBottom();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each result is passed to the photo picker's handleResult, whatever the request code.
    photoPicker.handleResult(requestCode, resultCode, data);
  }

  /**
   * Returns the position of an exact match, and 0 when option is null or empty, options is null or
   * empty, or nothing matches, so 0 doubles as the default selection.
   */
  private int indexOfOption(String option, String[] options) {
    int index = 0;
    if (option == null || option.equals("") || options == null
        || options.length <= 0) {
      return index;
    }
    int len = options.length;
    for (int i = 0; i < len; i++) {
      if (option.equals(options[i])) {
        return i;
      }
    }
    return index;
  }

  private void saveProfile() {
    // Trimmed nickname decides the outcome: empty shows a toast and keeps the screen open;
    // unchanged, or no current MesUser, finishes with RESULT_OK; changed calls editNickName and
    // returns without finishing here, with NickSaveCallback given the new nickname.
    String nick = this.nameEdit.getText().toString().trim();
    if (!TextUtils.isEmpty(nick)) {
      // 与当前名字不相同再提交
      MesUser u = MesUser.me();
      if (u != null && !nick.equals(u.getNickName())) {
        UserApi.editNickName(this, nick, new NickSaveCallback(this, nick));
        return;
      }

      setResult(RESULT_OK);
      finish();
    } else {
      LoadingUtils.showToast(this, R.string.nick_name_null);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      saveProfile();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public class CropReceiver extends BroadcastReceiver {
    final EditProfileActivity activity = EditProfileActivity.this;

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("com.meltalin.fame.crop")) {
        croppedPath = intent.getStringExtra("crop");
        // 设置图片
        if (!TextUtils.isEmpty(croppedPath)) {
          ImageLoader.getInstance().displayImage("file://" + croppedPath,
              headView, avatarOptions);
          // 上传裁剪图
          new AliYunUploader(EditProfileActivity.this, new CropResultListener(
              this)).upload(croppedPath);
        }
      }
    }
  }
}
