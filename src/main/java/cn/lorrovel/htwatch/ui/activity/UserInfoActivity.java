/*
 * Lets a user enter or edit profile data (nickname, avatar, birth year and month, sex, height,
 * weight and optional blood pressure) and saves it in one of three ways, picked from the launch
 * extras. onCreate reads the extras, initData seeds the working fields from defaults or from an
 * existing user, and initView renders them. Each picker dialog then writes back into the same
 * fields and refreshes its row. Height and weight are held in centimetres and kilograms and
 * converted only when shown or picked in imperial units. The save menu item sends the fields to a
 * register request, to a profile update request or to the locally stored login user, while back
 * navigation compares the fields with their initial snapshot before leaving.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.ui.dialog.SexDialog;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.compat.util.CameraUtil;
import com.garmetor.wristband.app.dialog.FloatValueSelectDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;
import com.garmetor.wristband.app.dialog.ValueSelectDialog;
import com.garmetor.wristband.app.glide.MatisseGlideEngine;
import com.garmetor.wristband.app.ui.base.AppNewBaseActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 注册用户，保存个人资料
 */
public class UserInfoActivity extends AppNewBaseActivity<EmptyPresenter> {
    /**
     * Injected dependency, consulted only when saving in edit mode to choose between local-only
     * and remote saving.
     */
    @Inject
    UserManager mUserManager;

    /**
     * Multiplies centimetres into the value shown with the inch unit. For example, 170 cm gives
     * 66.929..., which is displayed as 66.9 after rounding to one decimal.
     */
    public static final float CM_TO_FT = 0.3937008f;
    /**
     * Multiplies kilograms into pounds. For example, 55 kg gives 121.254..., which is displayed as
     * 121 after rounding to whole pounds.
     */
    public static final float KG_TO_LB = 2.2046225f;
    public static final int HEIGHT_IN_MIN = 35;
    public static final int HEIGHT_IN_MAX = 100;
    public static final int HEIGHT_IN_DEFAULT = 65;
    public static final int HEIGHT_CM_MIN = 100;
    public static final int HEIGHT_CM_MAX = 250;
    public static final int HEIGHT_CM_DEFAULT = 170;
    public static final int WEIGHT_KG_MIN = 30;
    public static final int WEIGHT_KG_MAX = 150;
    public static final int WEIGHT_KG_DEFAULT = 55;
    public static final int WEIGHT_LBS_MIN = 60;
    public static final int WEIGHT_LBS_MAX = 350;
    public static final int WEIGHT_LBS_DEFAULT = 120;
    /**
     * Blood pressure bounds in mmHg. A stored value of zero means unset and is kept as zero, while
     * a positive value outside these bounds is replaced by the default when loading.
     */
    public static final int SBP_MIN = 50;
    public static final int SBP_MAX = 200;
    public static final int SBP_DEFAULT = 125;
    public static final int DBP_MIN = 20;
    public static final int DBP_MAX = 120;
    public static final int DBP_DEFAULT = 80;
    public static final int YEAR_MIN = 1900;
    /**
     * getYear counts from 1900, so adding 1900 gives the current calendar year. The value is
     * computed once, when the class is initialised, and caps the birthday picker.
     */
    public static final int YEAR_MAX = (new Date().getYear() + 1900);
    public static final int YEAR_DEFAULT = 1990;

    //注册
    private static final int MODE_REGISTER = 1;
    //资料不完善的用户
    private static final int MODE_FILL_INFO = 2;
    //编辑用户
    private static final int MODE_EDIT_INFO = 3;

    /**
     * Request codes for the Matisse picker and for the crop activity; onActivityResult dispatches
     * on them.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final int REQUEST_CODE_CROP_PHOTO = 2;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.edit_nick_name)
    EditText mEditNickName;
    @BindView(R.id.section_item_birthday)
    SectionItem mSectionItemBirthday;
    @BindView(R.id.section_item_sex)
    SectionItem mSectionItemSex;
    @BindView(R.id.section_item_height)
    SectionItem mSectionItemHeight;
    @BindView(R.id.section_item_weight)
    SectionItem mSectionItemWeight;
    @BindView(R.id.section_item_bp_private)
    SectionItem mSectionItemBpPrivate;
    @BindView(R.id.tv_bp_des)
    TextView mTvBpDes;
    @BindView(R.id.section_group_bp)
    SectionGroup mSectionGroupBp;
    @BindView(R.id.section_item_sbp)
    SectionItem mSectionItemSbp;
    @BindView(R.id.section_item_dbp)
    SectionItem mSectionItemDbp;

    /**
     * Each dialog is built on first use and reused afterwards, so its listener keeps writing into
     * this activity's working fields.
     */
    private TwoValueSelectDialog mBirthdayDialog;
    private SexDialog mSexDialog;
    private ValueSelectDialog mHeightCmDialog;
    private FloatValueSelectDialog mHeightInDialog;
    private ValueSelectDialog mWeightKgDialog;
    private ValueSelectDialog mWeightLbsDialog;
    private ValueSelectDialog mSbpDialog;
    private ValueSelectDialog mDbpDialog;
    private PromptDialog mPromptDialog;

    /**
     * Content Uri of the crop output file, set just before the crop activity starts. When non-null
     * it counts as a new avatar, and every save path writes its string form into the user's head
     * image.
     */
    private Uri mNewAvatarUri;
    /**
     * True once the avatar shows a real picture, either a stored head image or a crop result.
     * While it is false, picking a sex redraws the default avatar for that sex.
     */
    private boolean mHasActualImg = false;
    /**
     * Credentials from the launch intent. Both being non-empty while no user extra is present
     * selects register mode.
     */
    private String mUserName;
    private String mPassword;
    /**
     * User passed in for fill-info mode. It also supplies the guestId and decides where a
     * successful remote save leads.
     */
    private User mUser;
    /**
     * Working values that the dialogs edit and the save paths send. Height is always in
     * centimetres and weight in kilograms, whatever unit is displayed.
     */
    private String mHeadImg = null;
    private String mNickName = null;
    private String mBirthday = null;
    private int mSex = -1;
    private float mHeight = 0f;
    private float mWeight = 0f;
    /**
     * Zero blood pressure means no value, and the matching row then shows empty text.
     */
    private int mSbp = 0;
    private int mDbp = 0;
    /**
     * Loaded only in edit mode. After initView the switch itself holds the current choice, so
     * saving and change detection read the switch instead.
     */
    private boolean mBpPrivate = false;
    /**
     * Set only in edit mode, from the login user's flag, so register and fill-info modes always
     * hide the blood pressure section.
     */
    private boolean mShowBloodPressure;


    /**
     * Snapshot of the working values, taken in edit mode only and after defaults and repairs are
     * applied. checkChange compares against it to decide whether to ask before leaving.
     */
    private String mRawBirthday = null;
    private int mRawSex = -1;
    private float mRawHeight = 0f;
    private float mRawWeight = 0f;
    private int mRawSbp = 0;
    private int mRawDbp = 0;

    /**
     * Becomes true once the avatar flow has ended or failed; the next onStart then clears the
     * resume suppression set before launching the picker.
     */
    private boolean mClearIgnore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, int activityErrorState) {
        // Extras are read before initData because getPageMode depends on them. initData runs
        // before initView because the views render the seeded fields.
        super.onCreate(savedInstanceState, activityErrorState);
        if (getIntent() != null) {
            mUser = getIntent().getParcelableExtra("user");
            mUserName = getIntent().getStringExtra("user_name");
            mPassword = getIntent().getStringExtra("passWord");
        }
        setContentView(R.layout.activity_register_info);
        initData();
        initView();
    }

    /**
     * Examples: no user extra with both credentials gives register mode; no user extra with a
     * missing credential gives edit mode; any user extra gives fill-info mode, even when
     * credentials are also present.
     */
    private int getPageMode() {
        if (mUser == null) {
            if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                return MODE_REGISTER;
            } else {
                return MODE_EDIT_INFO;
            }
        } else {
            return MODE_FILL_INFO;
        }
    }

    /**
     * Register mode uses fixed defaults ("1990/1", sex 1, 170 cm, 55 kg, no blood pressure). The
     * other modes copy from the passed-in user or the login user and then repair missing or
     * out-of-range values.
     */
    private void initData() {
        int pageMode = getPageMode();
        if (pageMode == MODE_REGISTER) {
            mBirthday = YEAR_DEFAULT + "/1";
            mSex = 1;
            mHeight = HEIGHT_CM_DEFAULT;
            mWeight = WEIGHT_KG_DEFAULT;
            mSbp = 0;
            mDbp = 0;
        } else {
            User user;
            if (pageMode == MODE_FILL_INFO) {
                user = mUser;
            } else {
                // In edit mode a logged-in user must exist, because its fields are read here
                // without a null check.
                user = MyApplication.getInstance().getLoginUser();
                mShowBloodPressure = user.isFlagBloodPressure();
                mBpPrivate = user.getPrivacyTag() != 0;
            }
            mHeadImg = user.getHeadImg();
            mNickName = user.getNickName();
            mBirthday = user.getBirthDate();
            mSex = user.getSex();
            mHeight = user.getHeight();
            mWeight = user.getWeight();
            mSbp = user.getSystolicNum();
            mDbp = user.getDiastolicNum();
            // An empty birthday or a non-positive height or weight falls back to its default, so
            // each picker opens on a usable value.
            if (TextUtils.isEmpty(mBirthday)) {
                mBirthday = YEAR_DEFAULT + "/1";
            }
            if (mHeight <= 0) {
                mHeight = HEIGHT_CM_DEFAULT;
            }
            if (mWeight <= 0) {
                mWeight = WEIGHT_KG_DEFAULT;
            }

            // Example: a stored 230 becomes 125, while a stored 0 stays 0 and the value remains
            // unset.
            if (mSbp > 0 && (mSbp < SBP_MIN || mSbp > SBP_MAX)) {
                mSbp = SBP_DEFAULT;
            }

            if (mDbp > 0 && (mDbp < DBP_MIN || mDbp > DBP_MAX)) {
                mDbp = DBP_DEFAULT;
            }

            // The snapshot is taken after the repairs, so replacing bad stored values with
            // defaults is not reported as an edit by the user.
            mRawBirthday = mBirthday;
            mRawSex = mSex;
            mRawHeight = mHeight;
            mRawWeight = mWeight;
            mRawSbp = mSbp;
            mRawDbp = mDbp;
        }
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        // mHasActualImg is derived from the stored head image, so a user without one keeps the
        // sex-based default avatar that the sex dialog can redraw. For the sex row, 0 shows the
        // man string and any other value shows the woman string.
        Utils.showAvatar(mImgAvatar, mHeadImg, mSex);
        mHasActualImg = !TextUtils.isEmpty(mHeadImg);
        mEditNickName.setText(mNickName);
        mSectionItemBirthday.getTextView().setText(mBirthday);
        mSectionItemSex.getTextView().setText(mSex == 0 ? R.string.man : R.string.woman);

        //初始化身高
        setHeight(mHeight);
        //初始化体重
        setWeight(mWeight);

        //初始隐私选择
        mSectionItemBpPrivate.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The switch only enables or disables the blood pressure rows; the privacy value
            // itself is read from the switch at save time.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSectionGroupBp.setEnabled(isChecked);
                mSectionItemSbp.setEnabled(isChecked);
                mSectionItemDbp.setEnabled(isChecked);
            }
        });
        // setChecked fires the listener only when the state actually changes. The explicit enable
        // calls below therefore cover the case where the switch already had this state.
        mSectionItemBpPrivate.getSwitchView().setChecked(mBpPrivate);
        mSectionGroupBp.setEnabled(mBpPrivate);
        mSectionItemSbp.setEnabled(mBpPrivate);
        mSectionItemDbp.setEnabled(mBpPrivate);

        //初始化血压
        setSbp(mSbp);
        setDbp(mDbp);

        // Hides the privacy switch, the blood pressure rows and their description together
        // whenever the section is not enabled for this mode.
        if (!mShowBloodPressure) {
            mSectionItemBpPrivate.setVisibility(View.GONE);
            mSectionGroupBp.setVisibility(View.GONE);
            mTvBpDes.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.img_avatar, R.id.section_item_birthday, R.id.section_item_sex, R.id.section_item_height,
            R.id.section_item_weight, R.id.section_item_sbp, R.id.section_item_dbp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                selectAvatar();
                break;
            case R.id.section_item_birthday:
                showBirthdayDialog();
                break;
            case R.id.section_item_sex:
                showSexDialog();
                break;
            case R.id.section_item_height:
                // The unit setting is read on every tap, with 1 meaning metric, so a unit change
                // made elsewhere applies from the next click on.
                boolean metric = DataSp.getInstance().getLengthUnit() == 1;
                if (metric) {
                    showHeightCmDialog();
                } else {
                    showHeightInDialog();
                }
                break;
            case R.id.section_item_weight:
                boolean weightMetric = DataSp.getInstance().getWeightUnit() == 1;
                if (weightMetric) {
                    showWeightKgDialog();
                } else {
                    showWeightLbsDialog();
                }
                break;
            case R.id.section_item_sbp:
                showSbpDialog();
                break;
            case R.id.section_item_dbp:
                showDbpDialog();
                break;
            default:
                break;
        }
    }

    private void showBirthdayDialog() {
        if (mBirthdayDialog == null) {
            // The first wheel is the year, from 1900 to the current year, and the second is the
            // month, from 1 to 12. A selection is stored as "year/month" and shown directly.
            mBirthdayDialog = new TwoValueSelectDialog.Builder(this)
                    .setTitle(getString(R.string.birthday))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setLimit(YEAR_MIN, YEAR_MAX)
                    .setLimitTwo(1, 12)
                    .addPattern1(YEAR_MAX, 1, new Date().getMonth() + 1)
                    .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer1, Integer integer2) {
                            mBirthday = integer1 + "/" + integer2;
                            mSectionItemBirthday.getTextView().setText(mBirthday);
                        }
                    }).create();
        }
        // A stored birthday may use "/" or "." as separator, or be a bare year. The "." must be
        // escaped because split takes a regular expression, and an unescaped dot matches every
        // character and leaves no parts. Examples: "1990.5" gives 1990 and 5, and "1990" gives
        // year 1990 with month 0.
        String marker = null;
        int year = 0, month = 0;
        if (!TextUtils.isEmpty(mBirthday)) {
            try {
                if (mBirthday.contains("/")) {
                    marker = "/";
                } else if (mBirthday.contains(".")) {
                    marker = "\\.";
                }
                if (marker != null) {
                    String[] birthdays = mBirthday.split(marker);
                    if (birthdays.length > 0) {
                        year = Integer.parseInt(birthdays[0]);
                    }
                    if (birthdays.length > 1) {
                        month = Integer.parseInt(birthdays[1]);
                    }
                } else {
                    year = Integer.parseInt(mBirthday);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        mBirthdayDialog.show(year, month);
    }

    private void showHeightCmDialog() {
        if (mHeightCmDialog == null) {
            mHeightCmDialog = new ValueSelectDialog.Builder(this)
                    .setLimit(HEIGHT_CM_MIN, HEIGHT_CM_MAX)
                    .setTitle(getString(R.string.height_user))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_cm))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            mHeight = integer;
                            setHeight(mHeight);
                        }
                    }).create();
        }
        // Opens on the truncated whole value, so 169.93 cm opens at 169 while the row shows the
        // rounded 170.
        mHeightCmDialog.show((int) mHeight);
    }

    private void showHeightInDialog() {
        if (mHeightInDialog == null) {
            mHeightInDialog = new FloatValueSelectDialog.Builder(this)
                    .setTitle(getString(R.string.height_user))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setStrictMode(false)
                    .setDes(getString(R.string.global_unit_in))
                    .setLimit(HEIGHT_IN_MIN, HEIGHT_IN_MAX)
                    .setOnSelectListener(new OnObjectSelectListener<Float>() {
                        @Override
                        public void onSelect(Float value) {
                            // The inch value is converted back to centimetres and stored
                            // unrounded. For example, 66.9 in becomes about 169.93 cm.
                            mHeight = value / CM_TO_FT;
                            setHeight(mHeight);
                        }
                    }).create();
        }
        // The picker opens on the current height in inches, rounded half-up to one decimal so that
        // it matches the row text.
        float heightIn = (float) DataManagerHelper.round(mHeight * CM_TO_FT, 1, BigDecimal.ROUND_HALF_UP);
        mHeightInDialog.show(heightIn);
    }

    private void showSexDialog() {
        if (mSexDialog == null) {
            mSexDialog = new SexDialog(this);
            mSexDialog.setOnObjectSelectListener(new OnObjectSelectListener<Integer>() {
                @Override
                public void onSelect(Integer integer) {
                    mSex = integer;
                    mSectionItemSex.getTextView().setText(mSex == 0 ? R.string.man : R.string.woman);
                    // Only the default avatar follows the sex; a stored or cropped picture stays
                    // in place.
                    if (!mHasActualImg) {
                        Utils.showAvatar(mImgAvatar, null, mSex);
                    }
                }
            });
        }
        mSexDialog.show(mSex);
    }

    private void showWeightKgDialog() {
        if (mWeightKgDialog == null) {
            mWeightKgDialog = new ValueSelectDialog.Builder(this)
                    .setLimit(WEIGHT_KG_MIN, WEIGHT_KG_MAX)
                    .setTitle(getString(R.string.weight))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_kg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            mWeight = integer;
                            setWeight(mWeight);
                        }
                    }).create();
        }
        // As with height, the stored kilograms are truncated to open the picker.
        mWeightKgDialog.show((int) mWeight);
    }

    private void showWeightLbsDialog() {
        if (mWeightLbsDialog == null) {
            mWeightLbsDialog = new ValueSelectDialog.Builder(this)
                    .setLimit(WEIGHT_LBS_MIN, WEIGHT_LBS_MAX)
                    .setTitle(getString(R.string.weight))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_lbs))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            // Pounds are converted back to kilograms and stored unrounded. For
                            // example, 121 lbs becomes about 54.88 kg, which the kilogram row then
                            // shows as 55.
                            mWeight = integer / KG_TO_LB;
                            setWeight(mWeight);
                        }
                    }).create();
        }
        // Opens on the stored weight converted to pounds and rounded to a whole number, matching
        // the row text.
        float weightLbs = (float) DataManagerHelper.round(mWeight * KG_TO_LB, 0, BigDecimal.ROUND_HALF_UP);
        mWeightLbsDialog.show((int) weightLbs);
    }

    private void showSbpDialog() {
        if (mSbpDialog == null) {
            mSbpDialog = new ValueSelectDialog.Builder(this)
                    .setLimit(SBP_MIN, SBP_MAX)
                    .setTitle(getString(R.string.sbp))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_mmhg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            mSbp = integer;
                            setSbp(mSbp);
                        }
                    }).create();
        }
        // Opens on the current value, which is 0 while no systolic value has been set.
        mSbpDialog.show(mSbp);
    }

    private void showDbpDialog() {
        if (mDbpDialog == null) {
            mDbpDialog = new ValueSelectDialog.Builder(this)
                    .setLimit(DBP_MIN, DBP_MAX)
                    .setTitle(getString(R.string.dbp))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_mmhg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            mDbp = integer;
                            setDbp(mDbp);
                        }
                    }).create();
        }
        mDbpDialog.show(mDbp);
    }

    /**
     * Values of zero or below clear the row text; anything else is shown with the mmHg unit
     * appended.
     */
    private void setSbp(int sbp) {
        if (sbp > 0) {
            mSectionItemSbp.getTextView().setText(String.valueOf(sbp) + getString(R.string.global_unit_mmhg));
        } else {
            mSectionItemSbp.getTextView().setText(null);
        }
    }

    private void setDbp(int dbp) {
        if (dbp > 0) {
            mSectionItemDbp.getTextView().setText(String.valueOf(dbp) + getString(R.string.global_unit_mmhg));
        } else {
            mSectionItemDbp.getTextView().setText(null);
        }
    }

    /**
     * The unit setting is read on each call. The metric branch rounds to whole centimetres; the
     * other branch converts to inches and keeps one decimal, so 170 cm shows as 66.9.
     */
    private void setHeight(float height) {
        boolean metric = DataSp.getInstance().getLengthUnit() == 1;
        if (metric) {
            float actualHeight = (float) DataManagerHelper.round(height, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemHeight.getTextView().setText((int) actualHeight + getString(R.string.global_unit_cm));
        } else {
            float actualHeight = (float) DataManagerHelper.round(height * CM_TO_FT, 1, BigDecimal.ROUND_HALF_UP);
            mSectionItemHeight.getTextView().setText(actualHeight + getString(R.string.global_unit_in));
        }
    }

    /**
     * Both branches round half-up to whole numbers. The imperial branch converts first, so 55 kg
     * shows as 121 lbs.
     */
    private void setWeight(float weight) {
        boolean metric = DataSp.getInstance().getWeightUnit() == 1;
        if (metric) {
            float actualWeight = (float) DataManagerHelper.round(weight, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemWeight.getTextView().setText((int) actualWeight + getString(R.string.global_unit_kg));
        } else {
            float actualWeight = (float) DataManagerHelper.round(weight * KG_TO_LB, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemWeight.getTextView().setText((int) actualWeight + getString(R.string.global_unit_lbs));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu layout has a single text item, retitled here as the save action.
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Register mode registers the account, fill-info mode updates it remotely, and edit mode
        // saves only locally for a fake user and remotely otherwise.
        if (item.getItemId() == R.id.menu_text1) {
            int pageMode = getPageMode();
            if (pageMode == MODE_REGISTER) {
                register();
            } else if (pageMode == MODE_FILL_INFO) {
                saveRemote();
            } else {
                if (mUserManager.isFakeUser()) {
                    saveLocal();
                } else {
                    saveRemote();
                }
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through the same unsaved-changes check as the back key.
            checkChange();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so leaving always goes through checkChange.
        checkChange();
    }

    /**
     * Register and fill-info modes leave at once. In edit mode the combined check is true only
     * when every working value equals its snapshot, no new avatar exists, the switch still matches
     * the loaded privacy state and the trimmed nickname is unchanged. Only then does it finish;
     * otherwise it asks before leaving. Float values are compared exactly, so picking 121 lbs on a
     * profile loaded at 55 kg stores about 54.88 and counts as a change.
     */
    private void checkChange() {
        if (getPageMode() != MODE_EDIT_INFO) {
            finish();
        } else {
            boolean hasChanged = TextUtils.equals(mBirthday, mRawBirthday)
                    && mSex == mRawSex
                    && mHeight == mRawHeight
                    && mWeight == mRawWeight
                    && mSbp == mRawSbp
                    && mDbp == mRawDbp
                    && mNewAvatarUri == null
                    && mBpPrivate == mSectionItemBpPrivate.getSwitchView().isChecked()
                    && TextUtils.equals(mNickName, mEditNickName.getText().toString().trim());
            if (hasChanged) {
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.global_prompt)
                        .setMessage(R.string.user_info_changed_tips)
                        .setNegativeButton(R.string.global_cancel, null)
                        .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    private void selectAvatar() {
        //打开相册和相机选择头像
        AndPermissionHelper.imagePickerRequest(this, new AndPermissionHelper.AndPermissionHelperListener1() {
            @Override
            public void onSuccess() {
                mClearIgnore = false;
                AppLifeCycle.setIgnoreAppResume(1000 * 60 * 2);
                Matisse.from(UserInfoActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(false, "com.topstep.fitcloud.fileprovider"))
                        .countable(false)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MatisseGlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Matisse调用相机拍照,程序会转到后台运行
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two steps: the picker result starts a square crop into a fresh file, and the crop result
        // shows that file as the avatar.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                //打开截图页面
                int playSuccess = 0;
                List<Uri> mSelected;
                mSelected = Matisse.obtainResult(data);
                if (mSelected != null && mSelected.size() > 0 && mSelected.get(0) != null) {
                    Uri originalUri = mSelected.get(0);
                    // The destination is exposed through FileProvider so the external crop
                    // activity can write into it. The grant flags apply to both the data Uri and
                    // the ClipData Uri, which gives the cropper access to the source and to the
                    // output.
                    File destFile = CameraUtil.getOutputMediaFile(this, 1);
                    if (destFile != null) {
                        Intent intent = CameraUtil.getCropIntent(1, 1, 300, 300);
                        intent.setDataAndType(originalUri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri destUri = FileProvider.getUriForFile(this, "com.topstep.fitcloud.fileprovider", destFile);
                        intent.setClipData(ClipData.newRawUri("", destUri));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
                        // Stored before launching so the crop result handler knows which Uri holds
                        // the cropped image.
                        mNewAvatarUri = destUri;
                        try {
                            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
                            playSuccess = 1;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached when nothing was selected, no destination file could be made or no
                // activity handles the crop intent. A toast is shown and the suppression can be
                // cleared.
                if (playSuccess == 0) {
                    mClearIgnore = true;
                    ToastSingle.show(this, R.string.c_photo_album_failed);
                }
            } else {
                //用户取消打开相册
                mClearIgnore = true;
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // An OK result with a known output Uri shows the cropped image and marks the avatar as
            // real; an OK result without one shows the crop-failed toast.
            if (resultCode == Activity.RESULT_OK) {
                boolean isError = true;
                if (mNewAvatarUri != null) {
                    isError = false;
                    Utils.showAvatar(mImgAvatar, mNewAvatarUri, mSex);
                    mHasActualImg = true;
                }
                if (isError) {
                    ToastSingle.show(this, R.string.c_crop_failed);
                }
            }
            // Set whatever the crop outcome, so the flow always ends with the suppression eligible
            // for clearing.
            mClearIgnore = true;
        }
    }

    /*
     * 获取裁剪意图
     * @param uri
     * @param outUri 输出地址
     * @param aspectX 宽高比X
     * @param aspectY 宽高比Y
     * @param outputX 输出宽度
     * @param outputY 输出高度
     * @return Intent
     */
    private Intent getCropIntent(Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        return intent;
    }

    /**
     * 仅更新本地数据
     */
    private void saveLocal() {
        // Used for a fake user in edit mode: it writes into the stored login user and the device
        // without any network request. An empty trimmed nickname stops the save with a prompt.
        String nickName = mEditNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }

        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        user.setNickName(nickName);
        user.setSex(mSex);
        user.setBirthDate(mBirthday);
        user.setHeight(mHeight);
        user.setWeight(mWeight);
        // The privacy tag comes from the current switch state: 1 when on, 0 when off.
        user.setPrivacyTag(mSectionItemBpPrivate.getSwitchView().isChecked() ? 1 : 0);
        user.setSystolicNum(mSbp);
        user.setDiastolicNum(mDbp);
        //保存头像选择
        if (mNewAvatarUri != null) {
            user.setHeadImg(mNewAvatarUri.toString());
        }
        // The device is updated only when storing the user succeeds. Otherwise a data error is
        // shown and the screen stays open.
        if (MyApplication.getInstance().setLoginUser(user)) {
            if (user.isFlagBloodPressure()) {
                // The device receives the stored blood pressure only when the user has both the
                // privacy flag and a non-zero privacy tag; in every other case it receives zeros.
                // The diastolic value is passed first.
                int sbp = (user.isFlagPrivacyTag() && user.getPrivacyTag() != 0) ? user.getSystolicNum() : 0;
                int dbp = (user.isFlagPrivacyTag() && user.getPrivacyTag() != 0) ? user.getDiastolicNum() : 0;
                MyApplication.getDeviceManager().setDefaultBloodPressure(dbp, sbp);
            }
            MyApplication.getDeviceManager().setUserInfo(user);
            // The screen is closed with RESULT_OK only after the success prompt is dismissed.
            mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            mPromptDialog.showSuccess(R.string.save_success, true);
        } else {
            mPromptDialog.showFailed(R.string.err_data);
        }
    }

    /**
     * 更新本地和远程数据
     */
    private void saveRemote() {
        // Sends the working values as a POST form, then stores the returned user locally and
        // pushes it to the device. The progress prompt is not cancelable while the request runs.
        String nickName = mEditNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        // In fill-info mode the guestId comes from the passed-in user; in edit mode it comes from
        // the login user.
        params.put("guestId", String.valueOf(mUser == null ? MyApplication.getInstance().getLoginUser().getGuestId() : mUser.getGuestId()));
        params.put("nickName", nickName);
        params.put("flag", "0");
        params.put("sex", String.valueOf(mSex));
        params.put("birthDate", mBirthday);
        params.put("height", String.valueOf(mHeight));
        params.put("weight", String.valueOf(mWeight));
        params.put("privacyTag", mSectionItemBpPrivate.getSwitchView().isChecked() ? "1" : "0");
        params.put("systolicNum", String.valueOf(mSbp));
        params.put("diastolicNum", String.valueOf(mDbp));
        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<>(Request.Method.POST, "https://api.example:8380/open/updatePersonInfo.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors only show a network failure; the working values stay as they
                // are, so the user can retry.
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> result) {
                // VolleyUtil.parserResult judges the result first; when it returns false the
                // handler stops here.
                if (!VolleyUtil.parserResult(result, mPromptDialog)) {
                    return;
                }
                boolean playSuccess = false;
                if (result.getData() != null) {
                    User user = result.getData();
                    //保留新头像或者本地头像
                    if (mNewAvatarUri != null) {
                        user.setHeadImg(mNewAvatarUri.toString());
                    } else {
                        User localUser = MyApplication.getInstance().getLoginUser();
                        if (localUser != null && !TextUtils.isEmpty(localUser.getHeadImg())) {
                            user.setHeadImg(localUser.getHeadImg());
                        }
                    }
                    //仍无头像，则使用传入用户的头像
                    if (TextUtils.isEmpty(user.getHeadImg())) {
                        if (mUser != null && !TextUtils.isEmpty(mUser.getHeadImg())) {
                            user.setHeadImg(mUser.getHeadImg());
                        }
                    }
                    // result.getData() is the same object as user, so the chosen head image is
                    // part of what gets stored.
                    playSuccess = MyApplication.getInstance().setLoginUser(result.getData());
                    // The login user is read back after storing it, and that copy is what the
                    // device receives.
                    User user2 = MyApplication.getInstance().getLoginUser();
                    if (user2 != null && user2.isFlagBloodPressure()) {
                        int sbp = (user2.isFlagPrivacyTag() && user2.getPrivacyTag() != 0) ? user2.getSystolicNum() : 0;
                        int dbp = (user2.isFlagPrivacyTag() && user2.getPrivacyTag() != 0) ? user2.getDiastolicNum() : 0;
                        MyApplication.getDeviceManager().setDefaultBloodPressure(dbp, sbp);
                    }
                    MyApplication.getDeviceManager().setUserInfo(user2);
                }
                if (playSuccess) {
                    mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A null mUser means edit mode, so the caller gets RESULT_OK. In
                            // fill-info mode the next screen is opened instead, before finishing.
                            if (mUser == null) {
                                setResult(Activity.RESULT_OK);
                            } else {
                                startActivity(new Intent(UserInfoActivity.this, BeforeScanActivity.class));
                            }
                            finish();
                        }
                    });
                    mPromptDialog.showSuccess(R.string.save_success, true);
                } else {
                    mPromptDialog.showFailed(R.string.err_data);
                }
            }
        }, User.class, params);
        request.setTag(RequestTag.UpdatePersonInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }

    private void register() {
        // Unlike saveRemote, this sends the credentials and no privacy tag, so the blood pressure
        // section plays no part in registration.
        String nickName = mEditNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        params.put("userName", mUserName);
        params.put("password", mPassword);
        params.put("nickName", nickName);
        params.put("flag", "0");
        params.put("sex", String.valueOf(mSex));
        params.put("birthDate", mBirthday);
        params.put("height", String.valueOf(mHeight));
        params.put("weight", String.valueOf(mWeight));
        params.put("systolicNum", String.valueOf(mSbp));
        params.put("diastolicNum", String.valueOf(mDbp));
        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<>(Request.Method.POST, "https://api.example:8380/open/registUser2.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> result) {
                if (!VolleyUtil.parserResult(result, mPromptDialog)) {
                    return;
                }

                User user = result.getData();
                // Only a newly cropped avatar is attached; the account has no earlier head image
                // to keep.
                if (mNewAvatarUri != null) {
                    user.setHeadImg(mNewAvatarUri.toString());
                }
                // On a successful store, the next screen opens and this one closes with RESULT_OK.
                // On failure the data error is shown and the user can retry.
                if (MyApplication.getInstance().setLoginUser(user)) {
                    mPromptDialog.dismiss();
                    startActivity(new Intent(UserInfoActivity.this, BeforeScanActivity.class));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    mPromptDialog.showFailed(R.string.err_data);
                }
            }
        }, User.class, params);
        request.setTag(RequestTag.Register);
        FastVolley.getInstance().oneShotRequest(request);
    }

    @Override
    protected void onDestroy() {
        // The prompt is dismissed before the activity is destroyed. Pending requests tagged by
        // this screen are then cancelled, so their callbacks do not run against a finished
        // activity.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        RequestTag.cancelAll();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.personal_info;
    }

    /**
     * Tags attached to this screen's requests so they can be cancelled as a group.
     */
    private enum RequestTag {
        Register, UpdatePersonInfo;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        /**
         * Cancels both tags regardless of which requests were actually sent; cancelling a tag with
         * no requests has no effect.
         */
        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Register);
            FastVolley.getInstance().cancelAll(UpdatePersonInfo);
        }
    }
}
