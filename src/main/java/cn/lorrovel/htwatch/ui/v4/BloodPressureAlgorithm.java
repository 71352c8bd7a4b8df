/*
 * Estimates a systolic and diastolic pair from heart rate with one of two integer formulas, chosen
 * by a flag in get_virtual_bp_data. The Hrs3300 path shifts a heart-rate estimate by age, sex and
 * a scaled BMI, then by an optional calibration reading. The fang_ck18 path moves a given systolic
 * value by heart rate plus draws from one shared Random, then derives diastolic from it. Both
 * return a new array with systolic first.
 */
package cn.lorrovel.htwatch.ui.v4;

import java.util.Random;

public class BloodPressureAlgorithm {

    /**
     * A single static generator serves all calls, so fang results are not repeatable.
     */
    private static Random sRandom = new Random();

    static int[] get_virtual_bp_data(boolean is_fang_algo, int hr, int user_age, int user_height, int user_weight,
                                                  int user_sex, int sphygmomanometer_sbp, int sphygmomanometer_dbp){

        // On the Hrs3300 path every user and calibration input is zeroed. With age 0 the age and
        // BMI step is skipped, and with zero readings calibration is skipped, so that path returns
        // the plain heart-rate estimate.
        if (!is_fang_algo) {
            user_age = 0;
            user_height = 0;
            user_weight = 0; // 0 means not input user' weight
            user_sex = 0; //0: male, 1: female
            sphygmomanometer_sbp = 0; //血压计校准
            sphygmomanometer_dbp = 0;
        }

        if(is_fang_algo){
            // Height is fixed at 170, which sets rand_range to 10 and keeps the smoothing loops
            // for heights under 100 from running.
            return fang_ck18_get_virtual_bp_data(hr,170, sphygmomanometer_dbp, sphygmomanometer_sbp);
        }else{
            return Hrs3300_bp_age_fn( hr, user_age, user_height, user_weight,user_sex, sphygmomanometer_sbp,sphygmomanometer_dbp);
        }
    }

    /**
     * 算法一
     * hr: 心率
     * user_age: 用户年龄
     * user_height: 用户身高(cm)
     * user_weight: 用户体重(kg)
     * user_sex: 用户性别：0:male, 1:female
     * current_sbp: 血压计检测的当前收缩压(用于校准)
     * current_dbp: 血压计检测的当前舒张压(用于校准)
     * return: blood_sbp blood_dbp
     *
     */
    private static int[] Hrs3300_bp_age_fn(int hr, int user_age, int user_height, int user_weight, int user_sex,
                                    int current_sbp, int current_dbp){

        int BP_sub_age_sbp_male = 115;
        int BP_sub_age_sbp_fem = 110;
        int BP_sub_age_dbp_male = 75;
        int BP_sub_age_dbp_fem = 72;
        int spo2_sbp_male = 118;
        int spo2_sbp_fem = 112;
        int spo2_dbp_male = 75;
        int spo2_dbp_fem = 70;
        int BMI_factor_male = 184;
        int BMI_factor_fem = 176;


        int sbp_age_base=0;
        int dbp_age_base =0;

        int blood_bmi_sbp =0;
        int blood_bmi_dbp =0;
        int blood_sbp_ = 0;
        int blood_dbp_ = 0;
        int blood_sbp=0;
        int blood_dbp=0;

        int blood_sbp_delta=0;
        int blood_dbp_delta=0;
        int BMI=0;


        // Age-band bases, with user_sex 0 or 1 scaled by shifts; (sex << 2) + sex is 5 for a
        // female. For example, age 25 gives 115/73 for a male and 110/71 for a female.
        if (user_age <= 25) {
            sbp_age_base = BP_sub_age_sbp_male - (user_sex << 2) - user_sex;
            dbp_age_base = BP_sub_age_dbp_male - 2 - (user_sex << 1);

        } else if (user_age <= 30) {
            sbp_age_base = BP_sub_age_sbp_male - (user_sex << 1) - user_sex;
            dbp_age_base = BP_sub_age_dbp_male - (user_sex << 1);

        } else if (user_age <= 35) {
            sbp_age_base = BP_sub_age_sbp_male + 2 - (user_sex << 1) - user_sex;
            dbp_age_base = BP_sub_age_dbp_male + 1 - (user_sex << 1);

        } else if (user_age <= 40) {
            sbp_age_base = BP_sub_age_sbp_male + 5 - (user_sex << 2);
            dbp_age_base = BP_sub_age_dbp_male + 5 - (user_sex << 1) - user_sex;

        } else if (user_age <= 45) {
            sbp_age_base = BP_sub_age_sbp_male + 9 - (user_sex << 1);
            dbp_age_base = BP_sub_age_dbp_male + 6 - (user_sex << 1) - user_sex;

        } else if (user_age <= 50) {
            sbp_age_base = BP_sub_age_sbp_male + 13;
            dbp_age_base = BP_sub_age_dbp_male + 7 - (user_sex << 1) - user_sex;

        } else if (user_age <= 55) {
            sbp_age_base = BP_sub_age_sbp_male + 19;
            dbp_age_base = BP_sub_age_dbp_male + 9 - (user_sex << 2);

        } else if (user_age <= 60) {
            sbp_age_base = BP_sub_age_sbp_male + 22 + (user_sex << 1);
            dbp_age_base = BP_sub_age_dbp_male + 9 - (user_sex << 1);

        } else { // old
            sbp_age_base = BP_sub_age_sbp_male + 33 - (user_sex << 1) - user_sex;
            dbp_age_base = BP_sub_age_dbp_male + 11 - (user_sex << 1) - user_sex;
        }



        /**** BP  HRV****/
        if (hr < 65) {
            if (hr < 58) {
                // Below 58 both values are raised by 10. For example, hr 50 gives 130 + (-60 >> 1)
                // = 100 and 85 - 20 = 65. The arithmetic shift floors odd negatives: -45 >> 1 is
                // -23.
                blood_sbp_ = 120 + 10 + ((3 * (hr - 70)) >> 1);
                blood_dbp_ = 75 + 10 + (hr - 70);
            } else {
                blood_sbp_ = 120 + ((3 * (hr - 70)) >> 1);
                blood_dbp_ = 75 + (hr - 70);
            }
        } else if (hr > 85) {
            blood_sbp_ = 110 - 15 + ((3 * (hr - 70)) >> 1);
            blood_dbp_ = 73 + (hr %  10);
        } else {
            // Systolic moves 1.5 per beat away from 70, and diastolic takes the last digit of hr.
            // For example, hr 72 gives 113 and 70. Any systolic above 140 is then replaced by 135
            // plus that digit, so hr 110, which gives 155, becomes 135.
            blood_sbp_ = 110 + ((3 * (hr - 70)) >> 1);
            blood_dbp_ = 68 + (hr % 10);
        }
        if (blood_sbp_ > 140)
            blood_sbp_ = 135 + (hr % 10);
        /*** BMI & age & sex adjust ****/
        if (user_height == 0 || user_weight == 0){
            BMI = 0;
        }else{
            // The shift binds looser than the multiply, giving (10000 × kg) × 8 / cm², which is
            // eight times the usual BMI. For example, 70 kg at 170 cm gives 5600000 / 28900 = 193.
            BMI = (10000 * user_weight << 3) / (user_height * user_height);
        }

        if (user_age > 0) {
            if (user_sex == 0) {
                if (user_age >= 35) { // male
                    if (BMI != 0) {
                        // Example for a male aged 40, 170 cm, 70 kg, hr 72, with bases 120/80:
                        // systolic = (-2 >> 1) + 120 + 9 * 46 / 80 = 124, and diastolic = (-4 >>
                        // 1) + 80 = 78.
                        blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_male) >> 1) + sbp_age_base
                                + (BMI - BMI_factor_male) * 46 / 80;
                    } else {
                        blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_male) >> 1) + sbp_age_base;
                    }
                    blood_bmi_dbp = ((blood_dbp_ - 74) >> 1) + dbp_age_base;
                    if (user_height < 165 && BMI > (184 + 16)) {
                        blood_bmi_sbp = blood_bmi_sbp + 10;
                    }
                } else {
                    blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_male) >> 1) + sbp_age_base;
                    blood_bmi_dbp = ((blood_dbp_ - 74) >> 1) + dbp_age_base;
                    if (BMI != 0 && BMI < 184) {
                        if (hr > 70) {
                            blood_bmi_sbp = blood_bmi_sbp - 5;
                        }
                    }
                }

            } else { //female
                if (user_age >= 35) {
                    if (BMI != 0) {
                        blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_fem) >> 1) + sbp_age_base
                                + ((BMI - BMI_factor_male) >> 2);
                    } else {
                        blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_fem) >> 1) + sbp_age_base;
                    }
                    blood_bmi_dbp = ((blood_dbp_ - BP_sub_age_dbp_fem) >> 1) + dbp_age_base;

                } else {
                    blood_bmi_sbp = ((blood_sbp_ - BP_sub_age_sbp_fem) >> 2) + sbp_age_base;
                    blood_bmi_dbp = ((blood_dbp_ - BP_sub_age_dbp_fem) >> 2) + dbp_age_base;
                    if (BMI != 0) {
                        if (BMI < BMI_factor_fem) {
                            blood_bmi_sbp = blood_bmi_sbp - 5;
                        }
                    }
                }
            }
            blood_sbp = blood_bmi_sbp;
            blood_dbp = blood_bmi_dbp;

        }else{
            blood_sbp = blood_sbp_;
            blood_dbp = blood_dbp_;
        }


        /*** calibrate with the measured blood pressure ****/
        if (current_sbp != 0 && current_dbp != 0) {
            if (user_sex == 0) { //male
                // Calibration adds the gap between the reading and a fixed reference for each sex.
                // For example, a male reading of 130/85 adds 12 and 10. It runs only when both
                // readings are non-zero.
                blood_sbp_delta = current_sbp - spo2_sbp_male;
                blood_dbp_delta = current_dbp - spo2_dbp_male;
            } else { //female
                blood_sbp_delta = current_sbp - spo2_sbp_fem;
                blood_dbp_delta = current_dbp - spo2_dbp_fem;
            }
            blood_sbp = blood_sbp+blood_sbp_delta;
            blood_dbp=blood_dbp+blood_dbp_delta;

        }
        return new int[] {blood_sbp,blood_dbp};
    }



    /**
     * cur_sbp is the centre: hr decides how far and which way to move from it, and a random term
     * of up to rand_range adds spread. The result is then pulled near cur_sbp and capped, and dbp
     * is derived from it. cur_dbp is not read.
     */
    private static int[] fang_ck18_get_virtual_bp_data(int hr, int user_height, int cur_dbp, int cur_sbp) {

        final float smooth_c = 2.0F;
        int sbp = 0;
        int dbp = 0;
        int sbp_smooth_lower_bound = 0;
        int sbp_smooth_uper_bound = 0;
        boolean algo_samll_rand_sign;
        int tmp_res = 0;
        int rand_range = 7;
        // Above 300 the spread becomes a tenth of cur_sbp with a floor of 16, so cur_sbp 200 gives
        // 20. Every branch leaves rand_range at 7 or more, so the modulos below never divide by
        // zero.
        if (user_height > 300){
            rand_range =  (int)(cur_sbp * 0.1);
            if(rand_range <= 16)
                rand_range = 16;
        }else if (user_height > 250){
            rand_range = 14;
        }else if (user_height > 200){
            rand_range = 12;
        }else if (user_height > 150){
            rand_range = 10;
        }else{
            rand_range = 7;
        }

        int rand_num = get_random_data();
        // An even draw chooses the upward direction for the signed steps below.
        if(rand_num % 2 == 0){
            algo_samll_rand_sign = true;
        }else{
            algo_samll_rand_sign = false;
        }


        // 1步,获取血压
        if(hr > 110){
            // Above 110 the value climbs 0.25 per beat. For example, cur_sbp 120 and hr 130 with
            // rand_range 10 give 115 + 5 + r % 10, so 120 to 129. The int cast drops the fraction.
            tmp_res = (int)((cur_sbp - 5) + (0.25 * (hr - 110)) + (get_random_data() % rand_range));
        }else if(hr <= 85 ){
            if(hr >= 65 || hr == 0){
                if(algo_samll_rand_sign){
                    // hr 0 is handled like a resting rate. For example, with cur_sbp 120, hr 65
                    // and the upward sign, 120 + 6 + (r % 10) / 2.0 truncates to 126 to 130.
                    tmp_res = (int)(cur_sbp + (Math.abs(hr - 75) * 0.6) + ((get_random_data() % rand_range) / smooth_c));
                }else{
                    tmp_res = (int)(cur_sbp - (Math.abs(hr - 75) * 0.6) - ((get_random_data() % rand_range) / smooth_c));
                }
            }else{
                tmp_res = (int)((cur_sbp - 5) - (0.4 * (65 - hr)) - (get_random_data() % rand_range));
            }
        }else{
            tmp_res = (int)((cur_sbp - 5) + (0.35 * (hr - 85)) + (get_random_data() % rand_range));
        }



        //2步,平滑曲线
        if(cur_sbp < 70){
            // Outside 70 to 130 the bounds lean toward the middle and the value is nudged 3 that
            // way. Inside that range it moves a further 0 to 2 in the chosen direction.
            sbp_smooth_lower_bound = cur_sbp - 2;
            sbp_smooth_uper_bound = cur_sbp + 8;
            tmp_res = tmp_res + 3;
        }else if (cur_sbp > 130){
            sbp_smooth_lower_bound = cur_sbp - 8;
            sbp_smooth_uper_bound = cur_sbp + 3;
            tmp_res = tmp_res - 3;
        }else{
            sbp_smooth_lower_bound = cur_sbp - 8;
            sbp_smooth_uper_bound = cur_sbp + 8;
            if(algo_samll_rand_sign){
                tmp_res = tmp_res + (get_random_data() % 3);
            }else{
                tmp_res = tmp_res - (get_random_data() % 3);
            }
        }

        // These loops step the value back inside the bounds by random amounts of 0 to 3, but only
        // for heights under 100.
        if(tmp_res > sbp_smooth_uper_bound && user_height < 100){
            while (tmp_res > sbp_smooth_uper_bound){
                tmp_res = tmp_res - (get_random_data() % 4);
            }
        }else if(tmp_res < sbp_smooth_lower_bound && user_height < 100){
            while (tmp_res < sbp_smooth_lower_bound){
                tmp_res = tmp_res + (get_random_data() % 4);
            }
        }
        sbp = tmp_res;

        //3步，平滑边界
        if(sbp > 205){
            // Values over 205 are replaced by a value from 198 to 205.
            sbp = 205 - (get_random_data() % 8);
        }

        //4步， dbp 算法
        dbp = (int)(sbp * 0.639);
        return new int[]{sbp,dbp};
    }

    // random value in [0, 1000)
    private static int get_random_data() {
        return sRandom.nextInt(1000);
    }


}
