/*
 * ModifyMenstrationNumActivity shows a list of day counts to choose from. The "flag" extra from
 * the caller picks one of two fixed arrays into values. NumberAdapter reads values directly to
 * draw each row as the number followed by "天". Taps on list items go to
 * MenstrationNumItemClickListener, which receives this activity. The UserInfoDao created in init
 * is left on the activity for other code to use.
 */
package com.obdera.med.safe.setting.ui;

import com.obdera.med.safe.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.parser.UserInfoDao;

public class ModifyMenstrationNumActivity extends AppBaseActivity
{
  private Button backButton;
  private ListView listView;
  UserInfoDao userInfoDao;
  private Context context;
  /**
   * Nine choices, from 2 to 10 days. Flags 1 and 3 use this list.
   */
  int[] dayValues = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
  int flag;
  /**
   * Choices run from 20 to 90 days.
   */
  int[] periodValues = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90 };
  private TextView titleText;
  /**
   * Points to one of the two arrays above, chosen in initData. The adapter reads it for the row
   * count and each row's label.
   */
  int[] values;

  /**
   * Needs backButton, titleText and listView already found, so it runs after super.onCreate. The
   * adapter is set only after values is chosen.
   */
  private void initData()
  {
    this.backButton.setVisibility(View.VISIBLE);
    this.backButton.setText("返回");
    this.flag = getIntent().getIntExtra("flag", 0);
    // Flags 1 and 3 both give the day list with the "修改月经天数" title. Flags 2 and 4 both give the
    // period list with the "修改月经周期" title.
    switch (this.flag)
    {
    case 1:
      this.values = this.dayValues;
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText("修改月经天数");
      break;
    case 2:
      this.values = this.periodValues;
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText("修改月经周期");
      break;
    case 3:
      this.values = this.dayValues;
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText("修改月经天数");
      break;
    case 4:
      this.values = this.periodValues;
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText("修改月经周期");
      break;
    default:
      break;
    }
    this.listView.setAdapter(new NumberAdapter());
  }

  protected void findViews()
  {
    super.findViews();
    this.listView = ((ListView)findViewById(R.id.num_list));
    this.backButton = ((Button)findViewById(R.id.backButton));
    this.titleText = ((TextView)findViewById(R.id.titleTextView));
  }

  /**
   * The context is kept so NumberAdapter can inflate rows with it.
   */
  protected void init()
  {
    super.init();
    this.context = this;
    this.userInfoDao = new UserInfoDao(this.context);
  }

  public void onClick(View view)
  {
    super.onClick(view);
    if (view.getId() == R.id.backButton)
      finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initData();
  }

  protected void setContentView()
  {
    super.setContentView();
    setContentView(R.layout.activity_modify_menstration_num);
  }

  protected void setListeners()
  {
    super.setListeners();
    this.backButton.setOnClickListener(this);
    this.listView.setOnItemClickListener(new MenstrationNumItemClickListener(this));
  }

  class NumberAdapter extends BaseAdapter
  {
    NumberAdapter()
    {
    }

    public int getCount()
    {
      return ModifyMenstrationNumActivity.this.values.length;
    }

    /**
     * Returns the day count itself, boxed, not the row index.
     */
    public Object getItem(int position)
    {
      return Integer.valueOf(ModifyMenstrationNumActivity.this.values[position]);
    }

    public long getItemId(int position)
    {
      return position;
    }

    /**
     * Rows are recycled: a new row is inflated and its label cached in a ViewHolder tag only when
     * convertView is null. A reused row just gets new text. Position 0 with the period list reads
     * "20天".
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = View.inflate(ModifyMenstrationNumActivity.this.context, R.layout.num_list_item, null);
        holder.label = ((TextView)convertView.findViewById(R.id.titleTextView));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      TextView label = holder.label;
      label.setText(ModifyMenstrationNumActivity.this.values[position] + "天");
      return convertView;
    }

    class ViewHolder
    {
      TextView label;

      ViewHolder()
      {
      }
    }
  }
}
