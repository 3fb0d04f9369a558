/*
 * Shows the user's emergency contacts in a list and lets them add, edit and delete entries through
 * dialogs, each change going to the server as a GET request. getData loads the list into the list
 * field and hands it to the adapter. Tapping a row opens ContactsDialog filled in with that
 * contact, long-pressing opens a delete confirmation, and the add button opens an empty
 * ContactsDialog. addContacts, modifyContacts and deleteContacts each toast the server message on
 * failure; on success they toast and call getData again, so the screen changes only through a
 * fresh fetch and never by editing rows locally.
 */
package com.zenrodex.fccx.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ContactsAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.Contacts;
import com.zenrodex.fccx.diolog.ContactsDialog;
import com.zenrodex.fccx.diolog.DeleteDialog;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactActivity extends BaseActivity {

    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.listView)
    RecyclerView listView;
    private ContactsAdapter adapter;
    /**
     * Backing list reused for every fetch: getData refills this same instance and passes it to the
     * adapter again.
     */
    private List<Contacts> list=new ArrayList<>();
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        // Binding must run before initView, which dereferences listView.
        ButterKnife.bind(this);
        context=this;
        setTitle("紧急联系人");
        initView();

        // Called once at creation; every later reload comes from the success callbacks of add,
        // modify and delete.
        getData();
    }

    /**
     * The contact is looked up by adapter position when the click happens, so each dialog works on
     * the row as it stands at that moment.
     */
    private void initView() {
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContactsAdapter(context);
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Contacts contacts = adapter.getItem(position);
                ContactsDialog dialog=new ContactsDialog(EmergencyContactActivity.this, contacts.getRelation(), contacts.getTell(), new ContactsDialog.OnItemClickListener() {
                    @Override
                    public void onClick(ContactsDialog dialog, int position) {
                        // Only TYPE_COMPLETE saves and closes the dialog. Any other position leaves
                        // it open and sends nothing.
                        switch (position){
                            case ContactsDialog.TYPE_COMPLETE:
                                // Sends the edited relation and phone read from the dialog with
                                // the unchanged id of the tapped contact. The dialog closes at
                                // once, before the server answers, and a failure only shows a
                                // toast.
                                modifyContacts(dialog.relation,dialog.phone,contacts.getId());
                            dialog.dismiss();
                                break;
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                final Contacts contacts = adapter.getItem(position);
                DeleteDialog deleteDialog=new DeleteDialog(context, "是否删除此联系人", "", new DeleteDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position, Dialog dialog) {
                        // Only position 1 sends the delete request; the dialog is dismissed for
                        // every position.
                        if (position==1){
                            deleteContacts(contacts.getId());
                        }
                        dialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        listView.setAdapter(adapter);
    }

    private void getData() {
        // Parses the body as EntityObject<ArrayList<Contacts>>. On failure only a toast is shown
        // and the rows already on screen stay as they were.
        OkUtils.getInstances().httpPhpGet(mContext, EmergencyContactActivity.this, PhpParamsUtils.getInstances().getContacts(), new TypeToken<EntityObject<ArrayList<Contacts>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<Contacts>>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<Contacts>> response) {
                ArrayList<Contacts> result = response.getResponseBody();
                // Clear then addAll keeps the same list instance that the adapter was given. A null
                // or empty body leaves it empty.
                list.clear();
                if (result!=null){
                    list.addAll(result);
                }
                adapter.setData(list);
            }
        });
    }

    @OnClick(R.id.add)
    public void onViewClicked() {
        // Same dialog as for editing, opened with empty relation and phone.
        ContactsDialog dialog=new ContactsDialog(this, "", "", new ContactsDialog.OnItemClickListener() {
            @Override
            public void onClick(ContactsDialog dialog, int position) {
                switch (position){
                    case ContactsDialog.TYPE_COMPLETE:
                        addContacts(dialog.relation,dialog.phone);
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * No id is sent; the row the server creates appears only after the getData reload on success.
     */
    private void addContacts(String relation,String mobile){
        OkUtils.getInstances().httpPhpGet(EmergencyContactActivity.this, EmergencyContactActivity.this, PhpParamsUtils.getInstances().addContacts(relation,mobile), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                AlertUtils.toast(context, "添加成功");
                getData();
            }
        });
    }

    private void modifyContacts(String relation,String mobile,String id){
        OkUtils.getInstances().httpPhpGet(EmergencyContactActivity.this, EmergencyContactActivity.this, PhpParamsUtils.getInstances().modifyContacts(relation,mobile,id), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                AlertUtils.toast(context, "修改成功");
                getData();
            }
        });
    }

    /**
     * Deletes by id alone; on success the whole list is fetched again.
     */
    private void deleteContacts(String id){
        OkUtils.getInstances().httpPhpGet(EmergencyContactActivity.this, EmergencyContactActivity.this, PhpParamsUtils.getInstances().deleteContacts(id), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                AlertUtils.toast(context, "刪除成功");
                getData();
            }
        });
    }
}
